/*
 * MyBatis mapper that loads one WX public user info row by its id.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;

public interface AgentWXPublicUserInfoMapper {
    AgentWXPublicUserInfo selectByPrimaryKey(Long id);
}
