/*
 * Mapper for discount card rows offering a selective insert, a read by primary key and a selective
 * update, all using the WithBLOBs type.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentDiscountCardWithBLOBs;

public interface AgentDiscountCardMapper {
    int insertSelective(AgentDiscountCardWithBLOBs record);

    AgentDiscountCardWithBLOBs selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentDiscountCardWithBLOBs record);
}
