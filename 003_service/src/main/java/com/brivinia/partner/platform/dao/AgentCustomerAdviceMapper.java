/*
 * Insert-only mapper; insertSelective returns the number of rows written.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentCustomerAdvice;

public interface AgentCustomerAdviceMapper {
    int insertSelective(AgentCustomerAdvice record);
}
