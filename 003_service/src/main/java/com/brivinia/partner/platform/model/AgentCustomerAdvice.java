package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A merchant user's feedback (table agent_customer_advice).
 */
@Data
public class AgentCustomerAdvice {
    private Long id;
    /**
     * The agent_merchant_user who sent the feedback.
     */
    private Long merchantUserId;
    private String title;
    private String content;
}
