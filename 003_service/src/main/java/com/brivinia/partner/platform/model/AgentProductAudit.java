package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A merchant's application for a product (table agent_product_audit). status 1 = applied, 3 = enabled.
 */
@Data
public class AgentProductAudit {
    private Long id;
    private Long merchantId;
    private Long productId;
    /**
     * Compare this as a Byte value; 1 and 3 are the codes in use.
     */
    private Byte status;
}
