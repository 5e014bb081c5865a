/*
 * Mapper offering only a selective insert and a selective update by primary key.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentAliRefreshToken;

/**
 * Table agent_ali_refresh_token.
 */
public interface AgentAliRefreshTokenMapper {
    int insertSelective(AgentAliRefreshToken record);

    int updateByPrimaryKeySelective(AgentAliRefreshToken record);
}
