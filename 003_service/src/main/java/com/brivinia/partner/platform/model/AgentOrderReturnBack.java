package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * Where an API merchant wants the result of an order posted (table agent_order_return_back).
 */
@Data
public class AgentOrderReturnBack {
    private Long id;
    /**
     * The pay order whose result is posted to returnUrl.
     */
    private Long orderId;
    private String returnUrl;
}
