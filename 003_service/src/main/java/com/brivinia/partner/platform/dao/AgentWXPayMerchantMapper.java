/*
 * Mapper for WeChat pay merchant rows. Criteria reads return AgentWXPayMerchant, while inserts
 * take AgentWXPayMerchantWithBLOBs.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentWXPayMerchantWithBLOBs;

public interface AgentWXPayMerchantMapper {
    List<AgentWXPayMerchant> selectByExample(AgentWXPayMerchantCriteria example);

    int insertSelective(AgentWXPayMerchantWithBLOBs record);
}
