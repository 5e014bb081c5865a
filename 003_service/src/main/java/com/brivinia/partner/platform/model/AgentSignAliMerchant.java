package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * An Alipay self-signing application of a merchant (status 1 = applied).
 */
@Data
public class AgentSignAliMerchant {
    private Long id;
    private Long merchantId;
    private Byte status;
    /**
     * The merchant's own Alipay app id for self-signing.
     */
    private String appId;
    private String partnerId;
}
