/*
 * Mapper for store user rows offering a selective insert, a read by key and a selective update.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentStoreUser;

public interface AgentStoreUserMapper {
    int insertSelective(AgentStoreUser record);

    AgentStoreUser selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentStoreUser record);
}
