/*
 * MyBatis mapper that inserts the non-null fields of a WX tip refund order.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRewardRefundOrder;

public interface AgentWXRewardRefundOrderMapper {
    int insertSelective(AgentWXRewardRefundOrder record);
}
