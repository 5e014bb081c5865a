/*
 * Mapper for merchant user rows offering a selective insert, reads by key or by criteria, and a
 * selective update by key.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentMerchantUserCriteria;

public interface AgentMerchantUserMapper {
    int insertSelective(AgentMerchantUser record);

    AgentMerchantUser selectByPrimaryKey(Long id);

    List<AgentMerchantUser> selectByExample(AgentMerchantUserCriteria example);

    int updateByPrimaryKeySelective(AgentMerchantUser record);
}
