package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A login account row (agent_merchant_user) as found by a username check.
 */
@Data
public class AgentUser {
    /**
     * Only id and username of agent_merchant_user are mapped here.
     */
    private Long id;
    private String username;
}
