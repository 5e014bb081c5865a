package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * The login token of an app client, kept in Redis as JSON under the token.
 */
@Data
public class AgentClientToken {
    /**
     * This is stored as JSON, so renaming the field breaks tokens that are already stored.
     */
    private Long merchantUserId;
}
