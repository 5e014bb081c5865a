/*
 * Insert-only mapper; insertSelective returns the number of rows written.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentAliRewardRefundOrder;

public interface AgentAliRewardRefundOrderMapper {
    int insertSelective(AgentAliRewardRefundOrder record);
}
