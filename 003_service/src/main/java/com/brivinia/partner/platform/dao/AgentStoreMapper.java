/*
 * Mapper for store rows offering a selective insert, a read by key and a selective update.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentStore;

public interface AgentStoreMapper {
    int insertSelective(AgentStore record);

    AgentStore selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentStore record);
}
