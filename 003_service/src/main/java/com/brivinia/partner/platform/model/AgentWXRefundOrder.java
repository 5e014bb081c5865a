package com.brivinia.partner.platform.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * WeChat Pay's record of a refund (table agent_wx_refund_order), one per agent_refund_order row.
 */
@Data
public class AgentWXRefundOrder {
    private Long id;
    /**
     * Points at the agent_refund_order row; refundId is WeChat's own refund number.
     */
    private Long refundOrderId;
    private String refundId;
    private String refundChannel;
    private String cashRefundFeeType;
    private BigDecimal cashRefundFee;
    private BigDecimal couponRefundFee;
}
