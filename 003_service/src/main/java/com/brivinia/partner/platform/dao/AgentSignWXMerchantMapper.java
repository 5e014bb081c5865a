/*
 * Mapper offering criteria reads and a selective insert; the int result is the inserted row count.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentSignWXMerchant;
import com.brivinia.partner.platform.model.AgentSignWXMerchantCriteria;

/**
 * Table agent_sign_wx_merchant.
 */
public interface AgentSignWXMerchantMapper {
    List<AgentSignWXMerchant> selectByExample(AgentSignWXMerchantCriteria example);

    int insertSelective(AgentSignWXMerchant record);
}
