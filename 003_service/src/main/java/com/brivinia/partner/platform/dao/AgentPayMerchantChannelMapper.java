/*
 * Insert-only mapper; insertSelective returns the number of rows written.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentPayMerchantChannel;

/**
 * Table agent_pay_merchant_channel.
 */
public interface AgentPayMerchantChannelMapper {
    int insertSelective(AgentPayMerchantChannel record);
}
