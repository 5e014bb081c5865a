/*
 * Mapper for Alipay reward orders that uses the WithBLOBs record type for both insert and update.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentAliRewardOrderWithBLOBs;

public interface AgentAliRewardOrderMapper {
    int insertSelective(AgentAliRewardOrderWithBLOBs record);

    int updateByPrimaryKeySelective(AgentAliRewardOrderWithBLOBs record);
}
