/*
 * Insert-only mapper; insertSelective returns the number of rows written.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignXingYeAccount;

/**
 * Table agent_sign_xing_ye_account.
 */
public interface AgentSignXingYeAccountMapper {
    int insertSelective(AgentSignXingYeAccount record);
}
