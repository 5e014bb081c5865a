package com.brivinia.partner.platform.model;

/**
 * Conditions for queries on agent_wx_isv (MyBatis Generator shape). No condition is in use: it selects every row.
 */
public class AgentWXIsvCriteria {
}
