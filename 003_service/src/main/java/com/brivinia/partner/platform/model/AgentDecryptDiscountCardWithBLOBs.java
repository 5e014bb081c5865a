package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A redeemed card code (table agent_decrypt_discount_card): the code, its card, who redeemed it and
 * where.
 */
@Data
public class AgentDecryptDiscountCardWithBLOBs {
    /**
     * The agent_discount_card this code belongs to; note that status here is text, not a Byte.
     */
    private Long discountCardId;
    private String discountNumber;
    private String status;
    private String note;
    private String description;
    private Long merchantId;
    private Long storeId;
    private Long storeUserId;
}
