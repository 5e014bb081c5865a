package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A merchant's open-API application (table agent_merchant_application).
 */
@Data
public class AgentMerchantApplication {
    private Long id;
    /**
     * The public identifier of the application, unlike the numeric row id.
     */
    private String appId;
}
