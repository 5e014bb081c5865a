package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A sign-in account of a merchant (table agent_merchant_user). The owner's account has no storeUserId; a staff
 * account points at its agent_store_user row. password and refundPassword are MD5 hex.
 */
@Data
public class AgentMerchantUser {
    private Long id;
    private Long merchantId;
    private Long storeUserId;
    private String username;
    /**
     * This is MD5 hex, so compare it against the hash of the entered password, not the plain text.
     */
    private String password;
    private String refundPassword;
    private String openid;
    private Integer editUsernameCount;
    private Byte enable;
}
