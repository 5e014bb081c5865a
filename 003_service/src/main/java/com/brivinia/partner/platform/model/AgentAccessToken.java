package com.brivinia.partner.platform.model;

import lombok.Data;

import java.util.Date;

/**
 * An authorisation code given to a merchant application and the access token it was exchanged for
 * (table agent_access_token).
 */
@Data
public class AgentAccessToken {
    private Long id;
    private String appId;
    private String code;
    /**
     * codeExpireTime applies to the code alone; accessTokenExpireTime applies to the token it was
     * exchanged for.
     */
    private Date codeExpireTime;
    private String openid;
    private String accessToken;
    private Date accessTokenExpireTime;
}
