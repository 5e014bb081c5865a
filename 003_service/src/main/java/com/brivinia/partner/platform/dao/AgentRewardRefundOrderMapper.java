/*
 * Mapper for reward refund orders offering a selective insert and a selective update.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentRewardRefundOrder;

public interface AgentRewardRefundOrderMapper {
    int insertSelective(AgentRewardRefundOrder record);

    int updateByPrimaryKeySelective(AgentRewardRefundOrder record);
}
