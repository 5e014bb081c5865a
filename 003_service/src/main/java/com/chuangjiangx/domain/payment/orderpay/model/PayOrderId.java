package com.chuangjiangx.domain.payment.orderpay.model;

import lombok.Value;

/**
 * Identity of a pay order (agent_pay_order.id).
 */
@Value
public class PayOrderId {
    Long id;
}
