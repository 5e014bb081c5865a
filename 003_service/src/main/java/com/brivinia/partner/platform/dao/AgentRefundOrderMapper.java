/*
 * Mapper for refund order rows offering criteria reads, a selective insert and a selective update
 * by primary key.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentRefundOrder;
import com.brivinia.partner.platform.model.AgentRefundOrderCriteria;

public interface AgentRefundOrderMapper {
    List<AgentRefundOrder> selectByExample(AgentRefundOrderCriteria example);

    int insertSelective(AgentRefundOrder record);

    int updateByPrimaryKeySelective(AgentRefundOrder record);
}
