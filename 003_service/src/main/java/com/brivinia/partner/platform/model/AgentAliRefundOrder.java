package com.brivinia.partner.platform.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Alipay's record of a refund (table agent_ali_refund_order), one per agent_refund_order row.
 * refundDetailItemList is JSON.
 */
@Data
public class AgentAliRefundOrder {
    private Long id;
    /**
     * The agent_refund_order row this belongs to; there is one Alipay row per refund.
     */
    private Long refundOrderId;
    private String tradeNo;
    private String buyerLogonId;
    private String buyerUserId;
    private String fundChange;
    private String refundDetailItemList;
    private String storeName;
    private BigDecimal sendBackFee;
}
