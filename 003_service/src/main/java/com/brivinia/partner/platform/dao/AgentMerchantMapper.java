/*
 * Mapper that reads a merchant row by id and updates it selectively.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchant;

public interface AgentMerchantMapper {
    AgentMerchant selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentMerchant record);
}
