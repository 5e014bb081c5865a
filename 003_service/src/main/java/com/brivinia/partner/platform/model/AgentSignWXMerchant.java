package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A WeChat self-signing application of a merchant (status 1 = applied).
 */
@Data
public class AgentSignWXMerchant {
    private Long id;
    private Long merchantId;
    private Byte status;
    /**
     * Lombok's generated toString prints appSecret and certPassword too.
     */
    private String appId;
    private String appSecret;
    private String certPassword;
}
