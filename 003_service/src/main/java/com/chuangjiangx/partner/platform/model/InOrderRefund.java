package com.chuangjiangx.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * A refund of a pay order as listed with the order (table in_order_refund).
 */
@Data
public class InOrderRefund {
    private Long id;
    private Long orderId;
    private String refundNumber;
    /**
     * BigDecimal keeps the amount exact. Compare with compareTo, because equals also compares
     * scale.
     */
    private BigDecimal refundAmount;
    private Byte status;
    private Date createTime;
}
