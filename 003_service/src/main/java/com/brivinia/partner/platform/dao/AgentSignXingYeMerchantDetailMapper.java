/*
 * Insert-only mapper; insertSelective returns the number of rows written.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignXingYeMerchantDetail;

/**
 * Table agent_sign_xing_ye_merchant_detail.
 */
public interface AgentSignXingYeMerchantDetailMapper {
    int insertSelective(AgentSignXingYeMerchantDetail record);
}
