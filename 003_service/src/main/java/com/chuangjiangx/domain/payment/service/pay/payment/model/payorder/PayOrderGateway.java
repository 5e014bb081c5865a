/*
 * Queries the payment gateway for the current trade of a pay order and condenses the answer into a
 * Trade: a status code, the pay time, and the refunded total when it is known. Type 0 goes to
 * WeChat Pay and any other type goes to Alipay. Both paths first load the merchant row for its
 * sub-merchant id or app-auth token. A missing answer throws PayQueryException and a refused call
 * throws OtherException. PayOrder.refresh calls query before it touches the order, so either
 * exception leaves the order unchanged.
 */
package com.chuangjiangx.domain.payment.service.pay.payment.model.payorder;

import com.alipay.api.domain.AlipayTradeQueryModel;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.brivinia.merchant.VO.MerchantALiPayOrderCommon;
import com.brivinia.merchant.dao.AgentAliPayMerchantCommonMapper;
import com.brivinia.merchant.dao.MerchantALiPayOrderCommonMapper;
import com.brivinia.merchant.dao.MerchantWXPayOrderCommonMapper;
import com.brivinia.merchant.sal.AlipayInterface;
import com.brivinia.merchant.sal.WXPayInterface;
import com.brivinia.merchant.service.PayService;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.PayQueryException;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.brivinia.weixin.pay.protocol.OrderqueryResp;
import com.brivinia.weixin.pay.protocol.RefundQueryResp;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.chuangjiangx.payment.query.order.dto.merchant.order.MerchantWXPayOrderCommon;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Asks WeChat Pay (order type 0) or Alipay (type 1) about the trade of a pay order.
 */
@Component
class PayOrderGateway {

    /** What the gateway says: the order status, the pay time, and the refunded total when it tells it. */
    static class Trade {
        /**
         * A Dictionary pay-state code, never null, because both mapping functions return a code
         * for null or unknown input.
         */
        Byte status;
        /**
         * Null when the gateway gives no time; PayOrder.refresh then keeps the stored pay time.
         */
        Date payTime;
        /**
         * Null means unknown, not zero; PayOrder.refresh then keeps the stored refund amount.
         */
        BigDecimal refunded;
    }

    /**
     * The value WeChat Pay puts in return_code and result_code when a call succeeds.
     */
    private static final String SUCCESS = "SUCCESS";

    @Autowired
    private WXPayInterface wxPayInterface;
    @Autowired
    private AlipayInterface alipayInterface;
    @Autowired
    private PayService payService;
    @Autowired
    private AgentMerchantMapper agentMerchantMapper;
    @Autowired
    private AgentAliPayMerchantCommonMapper agentAliPayMerchantCommonMapper;
    @Autowired
    private MerchantWXPayOrderCommonMapper merchantWXPayOrderCommonMapper;
    @Autowired
    private MerchantALiPayOrderCommonMapper merchantALiPayOrderCommonMapper;

    /**
     * The merchant must exist, because both paths read its sub-merchant id or app-auth token from
     * this row.
     */
    Trade query(AgentPayOrderWithBLOBs order) {
        AgentMerchant merchant = agentMerchantMapper.selectByPrimaryKey(order.getMerchantId());
        // The type is compared with byte 0, so every other value goes to Alipay, and a null type
        // throws NullPointerException.
        return order.getType().equals((byte) 0) ? queryWX(order, merchant) : queryAli(order, merchant);
    }

    private Trade queryWX(AgentPayOrderWithBLOBs order, AgentMerchant merchant) {
        MerchantWXIsvCommon isv = payService.getWXIsv(order.getMerchantId());
        MerchantWXPayOrderCommon wxOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(order.getId());
        // Null when there is no WeChat record for the order yet; it is passed on beside the order
        // number.
        String transactionId = wxOrder == null ? null : wxOrder.getTransactionId();
        OrderqueryResp resp = wxPayInterface.wxPayOrderQuery(order.getOrderNumber(), transactionId, merchant.getSubMchId(), isv);
        // No answer at all is reported apart from a refused query.
        if (resp == null) {
            throw new PayQueryException();
        }
        if (!SUCCESS.equals(resp.getReturn_code()) || !SUCCESS.equals(resp.getResult_code())) {
            // If return_code is SUCCESS but result_code is not, err_code_des explains the failure;
            // otherwise the call itself failed and return_msg explains it.
            throw new OtherException(SUCCESS.equals(resp.getReturn_code()) ? resp.getErr_code_des() : resp.getReturn_msg());
        }
        Trade trade = new Trade();
        trade.status = Dictionary.getWXPayStatus(resp.getTrade_state());
        if (resp.getTime_end() != null && !resp.getTime_end().isEmpty()) {
            try {
                // A new formatter is made on each call because SimpleDateFormat keeps internal
                // state and is not thread-safe; the time is read in the JVM's default time zone.
                trade.payTime = new SimpleDateFormat("yyyyMMddHHmmss").parse(resp.getTime_end());
            } catch (ParseException e) {
                // An unparsable time aborts the whole query rather than leaving the pay time
                // empty.
                throw new OtherException("time_end: " + resp.getTime_end());
            }
        }
        // A failed refund query or an empty refund_fee is not an error; it only leaves refunded
        // null, so the stored amount is kept.
        RefundQueryResp refunds = wxPayInterface.wxPayRefundQuery(order.getOrderNumber(), transactionId, merchant.getSubMchId(), isv);
        if (refunds != null && SUCCESS.equals(refunds.getReturn_code()) && SUCCESS.equals(refunds.getResult_code())
                && refunds.getRefund_fee() != null && !refunds.getRefund_fee().isEmpty()) {
            // refund_fee is in fen: "1550" gives 1550 / 100 = 15.5. Dividing by 100 always
            // terminates, so divide without a scale cannot throw, but a non-numeric refund_fee
            // throws NumberFormatException.
            trade.refunded = new BigDecimal(refunds.getRefund_fee()).divide(BigDecimal.valueOf(100));
        }
        return trade;
    }

    private Trade queryAli(AgentPayOrderWithBLOBs order, AgentMerchant merchant) {
        // When no Alipay record exists, the trade number stays null and only the out trade number
        // identifies the trade.
        MerchantALiPayOrderCommon aliOrder = merchantALiPayOrderCommonMapper.getALiPayOrderByOrderId(order.getId());
        AlipayTradeQueryModel model = new AlipayTradeQueryModel();
        model.setOutTradeNo(order.getOrderNumber());
        model.setTradeNo(aliOrder == null ? null : aliOrder.getTradeNo());
        // Sends the model as JSON, the merchant's app-auth token, and the provider chosen from the
        // merchant's Alipay record in one call.
        AlipayTradeQueryResponse resp = alipayInterface.tradeQuery(new JSONWriter().write(model, true), merchant.getAppAuthToken(),
                payService.getAliIsv(agentAliPayMerchantCommonMapper.selectByMerchantId(order.getMerchantId())));
        if (resp == null) {
            throw new PayQueryException();
        }
        // Only code "10000" is accepted; any other code throws with sub_msg as the message, which
        // may be null.
        if (!"10000".equals(resp.getCode())) {
            throw new OtherException(resp.getSubMsg());
        }
        Trade trade = new Trade();
        trade.status = Dictionary.getALiPayStatus(resp.getTradeStatus());
        // May be null; PayOrder.refresh then keeps the stored pay time.
        trade.payTime = resp.getSendPayDate();
        // a trade closed after it was paid has been refunded in full
        if ("TRADE_CLOSED".equals(resp.getTradeStatus()) && resp.getSendPayDate() != null) {
            // This path has no refunded figure for any other state, so refunded stays null there.
            // For a 30.00 order, refunded becomes 30.00 and refresh sets PAY_REFUND (3).
            trade.refunded = order.getOrderAmount();
        }
        return trade;
    }
}
