/*
 * MyBatis lookups of Alipay merchant records: one by merchant id, and a list by status.
 */
package com.brivinia.merchant.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentAliPayMerchant;

public interface AgentAliPayMerchantCommonMapper {
    AgentAliPayMerchant selectByMerchantId(Long merchantId);

    List<AgentAliPayMerchant> selectByStatus(int status);
}
