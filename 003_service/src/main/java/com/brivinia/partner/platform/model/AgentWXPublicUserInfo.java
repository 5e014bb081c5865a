package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A merchant's authorised WeChat official account (table agent_wx_public_user_info). state "0" means
 * not authorised; userName is the account's original id.
 */
@Data
public class AgentWXPublicUserInfo {
    /**
     * The token used to call WeChat on this account's behalf.
     */
    private String authorizerAccessToken;
    private String state;
    private String userName;
}
