/*
 * Insert-only mapper; insertSelective returns the number of rows written.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignXingYeMerchant;

/**
 * Table agent_sign_xing_ye_merchant.
 */
public interface AgentSignXingYeMerchantMapper {
    int insertSelective(AgentSignXingYeMerchant record);
}
