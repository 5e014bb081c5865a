/*
 * MyBatis mapper that inserts a WX tip order and later updates its non-null fields by primary key.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRewardOrder;

public interface AgentWXRewardOrderMapper {
    int insertSelective(AgentWXRewardOrder record);

    int updateByPrimaryKeySelective(AgentWXRewardOrder record);
}
