/*
 * Answers WeChat Pay calls from in-memory trades keyed by sub_mch_id and out_trade_no. Each public
 * method first checks appid, sub_mch_id and the order number through callError and called. It
 * touches the trades only when those checks pass, and always under the object's lock. Nothing is
 * stored anywhere else, so every trade is gone when the program stops, whereas WeChat keeps its
 * trades.
 */
package com.brivinia.merchant.sal.stub;

import com.brivinia.merchant.sal.WXPayInterface;
import com.brivinia.weixin.pay.protocol.MicropayReq;
import com.brivinia.weixin.pay.protocol.MicropayResp;
import com.brivinia.weixin.pay.protocol.OrderqueryResp;
import com.brivinia.weixin.pay.protocol.RefundQueryResp;
import com.brivinia.weixin.pay.protocol.RefundResp;
import com.brivinia.weixin.pay.protocol.ReverseResp;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.stereotype.Component;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * Stand-in for WeChat Pay (service-provider mode: micropay, order query, refund, refund query,
 * reverse, and the JSAPI orders of WXPayPublicStandIn), which cannot be reached from here. It keeps
 * the trades in memory per sub-merchant and out_trade_no: a pay code (18 digits, 10..15 first) pays
 * the order once, a JSAPI order is paid by its payer; refunds add up to no more than was paid; a
 * reverse cancels an order that is unpaid or paid but not refunded. Payer ids are derived from the
 * pay code. Answers follow WeChat: amounts in fen, return_code for the call, result_code for the
 * business.
 */
@Component
public class WXPayStandIn implements WXPayInterface {

    private static final String SUCCESS = "SUCCESS";
    private static final String FAIL = "FAIL";

    private final Map<String, Trade> trades = new HashMap<>();
    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private static class Trade {
        String state;
        long totalFee;
        long refunded;
        String transactionId;
        String openid;
        String subOpenid;
        String timeEnd;
        final Map<String, RefundResp> refunds = new HashMap<>();
    }

    @Override
    public synchronized MicropayResp wxPay(MicropayReq req, MerchantWXIsvCommon isv) {
        MicropayResp resp = new MicropayResp();
        // No sign is checked and no key of the isv is used, whereas WeChat rejects a call whose
        // sign does not match.
        String wrong = callError(isv, req.getSub_mch_id(), req.getOut_trade_no(), null);
        long fee = fen(req.getTotal_fee());
        if (wrong == null && fee <= 0) {
            wrong = "total_fee 参数错误";
        }
        if (!called(wrong, resp::setReturn_code, resp::setReturn_msg)) {
            return resp;
        }
        String key = req.getSub_mch_id() + "|" + req.getOut_trade_no();
        Trade trade = trades.get(key);
        String authCode = req.getAuth_code();
        if (trade != null && !"PAYERROR".equals(trade.state)) {
            resp.setErr_code_des("REVOKED".equals(trade.state) ? "订单已撤销" : "订单已支付");
        } else if (authCode == null || !authCode.matches("1[0-5]\\d{16}")) {
            trade = trade == null ? new Trade() : trade;
            trade.state = "PAYERROR";
            trade.totalFee = fee;
            trades.put(key, trade);
            resp.setErr_code_des("付款码无效，请重新扫码");
        } else {
            trade = new Trade();
            trade.totalFee = fee;
            trade.openid = openid(isv.getAppId() + authCode);
            pay(trade, openid(req.getSub_mch_id() + authCode));
            trades.put(key, trade);
            resp.setTransaction_id(trade.transactionId);
            resp.setOpenid(trade.openid);
            resp.setIs_subscribe("N");
            resp.setSub_openid(trade.subOpenid);
            resp.setSub_is_subscribe("N");
            resp.setBank_type("CFT");
            resp.setFee_type("CNY");
            resp.setCash_fee(String.valueOf(fee));
        }
        resp.setResult_code(resp.getErr_code_des() == null ? SUCCESS : FAIL);
        return resp;
    }

    @Override
    public synchronized OrderqueryResp wxPayOrderQuery(String outTradeNo, String transactionId, String subMchId,
                                                       MerchantWXIsvCommon isv) {
        OrderqueryResp resp = new OrderqueryResp();
        String wrong = callError(isv, subMchId, outTradeNo, transactionId);
        if (!called(wrong, resp::setReturn_code, resp::setReturn_msg)) {
            return resp;
        }
        Trade trade = find(outTradeNo, transactionId, subMchId);
        resp.setResult_code(trade == null ? FAIL : SUCCESS);
        if (trade == null) {
            resp.setErr_code_des("此交易订单号不存在");
            return resp;
        }
        resp.setTrade_state(trade.state);
        resp.setTotal_fee(String.valueOf(trade.totalFee));
        if (trade.transactionId != null) {
            resp.setTransaction_id(trade.transactionId);
            resp.setTime_end(trade.timeEnd);
            resp.setCash_fee(String.valueOf(trade.totalFee));
            resp.setOpenid(trade.openid);
            resp.setIs_subscribe("N");
            resp.setSub_openid(trade.subOpenid);
            resp.setSub_is_subscribe("N");
            resp.setBank_type("CFT");
            resp.setFee_type("CNY");
        }
        return resp;
    }

    @Override
    public synchronized RefundQueryResp wxPayRefundQuery(String outTradeNo, String transactionId, String subMchId,
                                                         MerchantWXIsvCommon isv) {
        RefundQueryResp resp = new RefundQueryResp();
        // a refund query's answer has no return_msg
        if (!called(callError(isv, subMchId, outTradeNo, transactionId), resp::setReturn_code, msg -> { })) {
            return resp;
        }
        Trade trade = find(outTradeNo, transactionId, subMchId);
        // Only the refunded total comes back. WeChat's refund query also lists each refund, with
        // its own number and status.
        boolean refunded = trade != null && !trade.refunds.isEmpty();
        resp.setResult_code(refunded ? SUCCESS : FAIL);
        if (refunded) {
            resp.setRefund_fee(String.valueOf(trade.refunded));
        }
        return resp;
    }

    @Override
    public synchronized RefundResp wxPayRefund(String outTradeNo, String transactionId, String outRefundNo,
                                               BigDecimal totalFee, BigDecimal refundFee, String subMchId,
                                               MerchantWXIsvCommon isv) {
        RefundResp resp = new RefundResp();
        String wrong = callError(isv, subMchId, outTradeNo, transactionId);
        if (wrong == null && (outRefundNo == null || totalFee == null || refundFee == null)) {
            wrong = "out_refund_no/total_fee/refund_fee 为空";
        }
        if (!called(wrong, resp::setReturn_code, resp::setReturn_msg)) {
            return resp;
        }
        Trade trade = find(outTradeNo, transactionId, subMchId);
        long fee = yuanToFen(refundFee);
        if (trade != null && trade.refunds.containsKey(outRefundNo)) {
            return trade.refunds.get(outRefundNo);
        }
        if (trade == null) {
            resp.setErr_code_des("订单不存在");
        } else if (!SUCCESS.equals(trade.state) && !"REFUND".equals(trade.state)) {
            resp.setErr_code_des("订单状态错误，不能退款");
        } else if (yuanToFen(totalFee) != trade.totalFee) {
            resp.setErr_code_des("订单金额与支付金额不一致");
        } else if (fee <= 0 || trade.refunded + fee > trade.totalFee) {
            resp.setErr_code_des("退款金额大于可退金额");
        } else {
            trade.refunded += fee;
            trade.state = "REFUND";
            resp.setRefund_id("5030" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + seq.incrementAndGet());
            resp.setRefund_channel("ORIGINAL");
            resp.setCash_refund_fee(String.valueOf(fee));
            trade.refunds.put(outRefundNo, resp);
        }
        resp.setResult_code(resp.getErr_code_des() == null ? SUCCESS : FAIL);
        return resp;
    }

    @Override
    public synchronized ReverseResp wxPayReverse(String outTradeNo, String transactionId, String subMchId,
                                                 MerchantWXIsvCommon isv) {
        ReverseResp resp = new ReverseResp();
        String wrong = callError(isv, subMchId, outTradeNo, transactionId);
        if (!called(wrong, resp::setReturn_code, resp::setReturn_msg)) {
            return resp;
        }
        Trade trade = find(outTradeNo, transactionId, subMchId);
        if (trade == null && outTradeNo != null) {
            trade = new Trade();
            trades.put(subMchId + "|" + outTradeNo, trade);
        }
        if (trade == null || "REFUND".equals(trade.state)) {
            resp.setErr_code_des(trade == null ? "订单不存在" : "订单已退款，不能撤销");
        } else {
            trade.state = "REVOKED";
        }
        resp.setResult_code(resp.getErr_code_des() == null ? SUCCESS : FAIL);
        return resp;
    }

    /**
     * A JSAPI order placed through the official-account pay (WXPayPublicStandIn), unpaid until its payer pays
     * it (jsapiPay); false when the order number is taken by a paid order or another amount.
     */
    public synchronized boolean jsapiOrder(String subMchId, String outTradeNo, long totalFee, String openid) {
        Trade trade = trades.get(subMchId + "|" + outTradeNo);
        if (trade == null) {
            trade = new Trade();
            trade.state = "NOTPAY";
            trade.totalFee = totalFee;
            trade.openid = openid;
            trades.put(subMchId + "|" + outTradeNo, trade);
        }
        return "NOTPAY".equals(trade.state) && trade.totalFee == totalFee;
    }

    /**
     * The payer of an unpaid JSAPI order pays it in WeChat, or his payment fails: the order as a query then
     * shows it, or null when there is no such unpaid order.
     */
    public synchronized OrderqueryResp jsapiPay(String subMchId, String outTradeNo, boolean paid, MerchantWXIsvCommon isv) {
        Trade trade = trades.get(subMchId + "|" + outTradeNo);
        if (trade == null || !"NOTPAY".equals(trade.state)) {
            return null;
        }
        if (paid) {
            pay(trade, openid(subMchId + trade.openid));
        } else {
            trade.state = "PAYERROR";
        }
        return wxPayOrderQuery(outTradeNo, null, subMchId, isv);
    }

    /** The payer pays the trade now; subOpenid is his id with the sub-merchant. */
    private void pay(Trade trade, String subOpenid) {
        trade.state = SUCCESS;
        trade.transactionId = "4200" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + seq.incrementAndGet();
        trade.subOpenid = subOpenid;
        trade.timeEnd = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /** A WeChat user id (openid) derived from the seed. */
    static String openid(String seed) {
        return "o" + DigestUtils.md5Hex(seed).substring(0, 27);
    }

    private Trade find(String outTradeNo, String transactionId, String subMchId) {
        if (outTradeNo != null) {
            return trades.get(subMchId + "|" + outTradeNo);
        }
        for (Map.Entry<String, Trade> e : trades.entrySet()) {
            if (e.getKey().startsWith(subMchId + "|") && transactionId != null
                    && transactionId.equals(e.getValue().transactionId)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static String callError(MerchantWXIsvCommon isv, String subMchId, String outTradeNo, String transactionId) {
        String orderNo = outTradeNo == null ? transactionId : outTradeNo;
        if (isv == null || isv.getAppId() == null || isv.getAppId().isEmpty()) {
            return "appid 为空";
        }
        if (subMchId == null || subMchId.isEmpty()) {
            return "sub_mch_id 为空";
        }
        return orderNo == null || orderNo.isEmpty() ? "out_trade_no 为空" : null;
    }

    /** Sets an answer's return_code and return_msg from the call's error; true when there is none. */
    private static boolean called(String wrong, Consumer<String> returnCode, Consumer<String> returnMsg) {
        returnCode.accept(wrong == null ? SUCCESS : FAIL);
        returnMsg.accept(wrong == null ? "OK" : wrong);
        return wrong == null;
    }

    private static long fen(String fen) {
        try {
            return fen == null ? 0 : Long.parseLong(fen);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long yuanToFen(BigDecimal yuan) {
        return yuan.movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValue();
    }
}
