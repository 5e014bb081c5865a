/*
 * MyBatis mapper for Alipay merchant rows: reads by primary key or by criteria, a selective
 * insert, and updates by key or by criteria.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliPayMerchantCriteria;

/**
 * Table agent_ali_pay_merchant.
 */
public interface AgentAliPayMerchantMapper {
    AgentAliPayMerchant selectByPrimaryKey(Long id);

    List<AgentAliPayMerchant> selectByExample(AgentAliPayMerchantCriteria example);

    int insertSelective(AgentAliPayMerchant record);

    int updateByPrimaryKeySelective(AgentAliPayMerchant record);

    int updateByExampleSelective(@Param("record") AgentAliPayMerchant record, @Param("example") AgentAliPayMerchantCriteria example);
}
