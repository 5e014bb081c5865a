package com.brivinia.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * A refund of a pay order (table agent_refund_order). type: 0 WeChat, 1 Alipay.
 */
@Data
public class AgentRefundOrder {
    private Long id;
    private String refundOrderNumber;
    private String outRefundNo;
    /**
     * The agent_pay_order being refunded; its refundAmount holds the running total of rows like
     * this one.
     */
    private Long payOrderId;
    private Long merchantId;
    private Long merchantUserId;
    private Long storeId;
    private BigDecimal refundAmount;
    private Byte type;
    private Byte status;
    private Date refundTime;
}
