package com.chuangjiangx.domain.payment.service.pay.payment.model.payorder;

import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.partner.platform.model.InOrderRefund;

import java.math.BigDecimal;
import java.util.List;

/**
 * A pay order with the refunds listed with it, kept in step with the gateway it was paid through.
 */
public class PayOrder {

    private final AgentPayOrderWithBLOBs order;
    private final List<InOrderRefund> refunds;
    /**
     * transient keeps the gateway out of Java serialization.
     */
    private final transient PayOrderGateway gateway;

    PayOrder(AgentPayOrderWithBLOBs order, List<InOrderRefund> refunds, PayOrderGateway gateway) {
        this.order = order;
        this.refunds = refunds;
        this.gateway = gateway;
    }

    public AgentPayOrderWithBLOBs getOrder() {
        return order;
    }

    public List<InOrderRefund> getRefunds() {
        return refunds;
    }

    /**
     * Re-reads the trade from its gateway: status, pay time and refunded total. Refunds in process are settled,
     * oldest first, as far as the refunded total covers them.
     */
    public void refresh() {
        PayOrderGateway.Trade trade = gateway.query(order);
        // A pay time the gateway does not report leaves the stored one in place.
        if (trade.payTime != null) {
            order.setPayTime(trade.payTime);
        }
        // When the gateway gives no refunded total, the stored total is kept.
        BigDecimal refunded = trade.refunded == null ? order.getRefundAmount() : trade.refunded;
        order.setRefundAmount(refunded);
        // Any refund overrides the gateway status: 100.00 refunded of 100.00 gives PAY_REFUND, and
        // 30.00 gives PAY_PART_REFUND.
        if (refunded.signum() > 0) {
            order.setStatus(refunded.compareTo(order.getOrderAmount()) >= 0 ? Dictionary.PAY_REFUND : Dictionary.PAY_PART_REFUND);
        } else {
            order.setStatus(trade.status);
        }
        // Refunds already settled are summed first, so pending ones only fill the room left.
        // Example: refunded 50, settled 20, pending 20 then 15: the 20 fits (40), the 15 does not
        // (55).
        BigDecimal settled = BigDecimal.ZERO;
        for (InOrderRefund refund : refunds) {
            // The null check comes first because the Byte status is unboxed for comparison with an
            // int.
            if (refund.getStatus() != null && refund.getStatus() == OrderRefund.Status.SUCCESS.getCode()) {
                settled = settled.add(refund.getRefundAmount());
            }
        }
        // Walks refunds in the order the mapper returned them; a refund that does not fit is
        // skipped, but a later smaller one may still fit.
        for (InOrderRefund refund : refunds) {
            if (refund.getStatus() != null && refund.getStatus() == OrderRefund.Status.PROCESS.getCode()
                    && settled.add(refund.getRefundAmount()).compareTo(refunded) <= 0) {
                refund.setStatus((byte) OrderRefund.Status.SUCCESS.getCode());
                settled = settled.add(refund.getRefundAmount());
            }
        }
    }
}
