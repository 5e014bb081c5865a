package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * The role of a merchant user (agent_merchant_user_has_merchant_role).
 */
@Data
public class AgentMerchantUserHasMerchantRoleKey {
    /**
     * Both fields together form the key; neither one alone identifies a row.
     */
    private Long merchantUserId;
    private Long merchantRoleId;
}
