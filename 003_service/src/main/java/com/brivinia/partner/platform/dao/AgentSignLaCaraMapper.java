/*
 * Insert-only mapper; insertSelective writes the record and returns a row count.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignLaCara;

/**
 * Table agent_sign_la_cara.
 */
public interface AgentSignLaCaraMapper {
    int insertSelective(AgentSignLaCara record);
}
