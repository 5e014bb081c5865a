package com.brivinia.partner.platform.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * The Alipay part of a pay order (table agent_alipay_order): commission split and the gateway's answer.
 */
@Data
public class AgentAlipayOrder {
    private Long id;
    private Long orderId;
    /**
     * prorata, subProrata and prorataLimit are Double, so commission values carry binary rounding,
     * unlike the BigDecimal amounts below.
     */
    private Double prorata;
    private Double subProrata;
    private Double prorataLimit;
    private String tradeNo;
    private String storeName;
    private String buyerLogonId;
    private String buyerUserId;
    private BigDecimal buyerPayAmount;
    private BigDecimal invoiceAmount;
    private BigDecimal pointAmount;
    private BigDecimal receiptAmount;
    private BigDecimal totalAmount;
}
