/*
 * MyBatis mapper that inserts a WX refund order, writing only its non-null fields.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRefundOrder;

public interface AgentWXRefundOrderMapper {
    int insertSelective(AgentWXRefundOrder record);
}
