package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * The Alipay app refresh token of a merchant and when it expires.
 */
@Data
public class AgentAliRefreshToken {
    private Long id;
    private Long merchantId;
    private String refreshToken;
    /**
     * This is the refresh token's own expiry; compare it with the current time before using
     * refreshToken.
     */
    private Date expiresTime;
}
