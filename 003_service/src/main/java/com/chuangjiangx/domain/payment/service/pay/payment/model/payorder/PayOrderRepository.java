/*
 * Loads a pay order together with all of its in_order_refund rows and hands it the gateway it
 * needs for refresh. A caller gets the order with fromId, may call refresh on it, then writes the
 * order and its refunds back with update.
 */
package com.chuangjiangx.domain.payment.service.pay.payment.model.payorder;

import com.brivinia.partner.platform.dao.AgentPayOrderMapper;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.chuangjiangx.domain.payment.orderpay.model.PayOrderId;
import com.chuangjiangx.partner.platform.dao.InOrderRefundMapper;
import com.chuangjiangx.partner.platform.model.InOrderRefund;
import com.chuangjiangx.partner.platform.model.InOrderRefundExample;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * Pay orders (agent_pay_order) with their listed refunds (in_order_refund).
 */
@Repository
public class PayOrderRepository {

    @Autowired
    private AgentPayOrderMapper agentPayOrderMapper;

    @Autowired
    private InOrderRefundMapper inOrderRefundMapper;

    @Autowired
    private PayOrderGateway payOrderGateway;

    /** The order, or null when there is none. */
    public PayOrder fromId(PayOrderId id) {
        AgentPayOrderWithBLOBs order = agentPayOrderMapper.selectByPrimaryKey(id.getId());
        if (order == null) {
            return null;
        }
        InOrderRefundExample example = new InOrderRefundExample();
        // Selects every refund row of the order, in the order the query returns them; refresh
        // settles refunds in this list order.
        example.createCriteria().andOrderIdEqualTo(order.getId());
        return new PayOrder(order, inOrderRefundMapper.selectByExample(example), payOrderGateway);
    }

    public void update(PayOrder payOrder) {
        // Writes the order first, then each refund row in turn, including rows refresh left
        // unchanged. The method declares no transaction of its own, so a failure partway leaves
        // earlier writes in place.
        agentPayOrderMapper.updateByPrimaryKeySelective(payOrder.getOrder());
        for (InOrderRefund refund : payOrder.getRefunds()) {
            inOrderRefundMapper.updateByPrimaryKeySelective(refund);
        }
    }
}
