/*
 * Mapper for the generic pay order rows, offering criteria reads with and without large-object
 * columns, a read by key, and selective insert and update.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentPayOrder;
import com.brivinia.partner.platform.model.AgentPayOrderCriteria;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;

public interface AgentPayOrderMapper {
    /**
     * Returns AgentPayOrder without the BLOB columns; selectByExampleWithBLOBs is the form that
     * includes them.
     */
    List<AgentPayOrder> selectByExample(AgentPayOrderCriteria example);

    List<AgentPayOrderWithBLOBs> selectByExampleWithBLOBs(AgentPayOrderCriteria example);

    AgentPayOrderWithBLOBs selectByPrimaryKey(Long id);

    int insertSelective(AgentPayOrderWithBLOBs record);

    int updateByPrimaryKeySelective(AgentPayOrderWithBLOBs record);
}
