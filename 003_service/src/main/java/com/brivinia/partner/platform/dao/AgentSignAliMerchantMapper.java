/*
 * Mapper offering criteria reads and a selective insert; the int result is the inserted row count.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentSignAliMerchant;
import com.brivinia.partner.platform.model.AgentSignAliMerchantCriteria;

/**
 * Table agent_sign_ali_merchant.
 */
public interface AgentSignAliMerchantMapper {
    List<AgentSignAliMerchant> selectByExample(AgentSignAliMerchantCriteria example);

    int insertSelective(AgentSignAliMerchant record);
}
