package com.brivinia.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * An order created ahead of payment, paid through a pay page (table agent_order_pay). status 0 = not paid yet.
 */
@Data
public class AgentOrderPayWithBLOBs {
    private Long id;
    private Long merchantId;
    private Long storeId;
    private String orderNumber;
    /**
     * This is BigDecimal, so compare it with compareTo, not equals, because equals also checks
     * scale.
     */
    private BigDecimal amount;
    private Byte status;
    private Date createTime;
}
