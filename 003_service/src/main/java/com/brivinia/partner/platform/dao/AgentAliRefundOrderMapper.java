/*
 * Insert-only mapper; insertSelective returns the number of rows written.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentAliRefundOrder;

public interface AgentAliRefundOrderMapper {
    int insertSelective(AgentAliRefundOrder record);
}
