/*
 * Answers every call from this bean's memory, so grants, used codes and trades last only as long
 * as the bean and no other process sees them, unlike Alipay, which keeps them on its servers. No
 * request is signed or sent, and of the provider's settings only the appid is read.
 */
package com.brivinia.merchant.sal.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayResponse;
import com.alipay.api.domain.TradeFundBill;
import com.alipay.api.response.AlipayOpenAuthTokenAppResponse;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.alipay.api.response.AlipayTradeRefundResponse;
import com.brivinia.merchant.sal.AlipayInterface;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.stereotype.Component;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Alipay (merchant app authorisation and its token state, shop id, buyer sign-in, barcode
 * pay, in-app pay for a signed-in buyer, trade query and refund), which cannot be reached from here.
 * In memory: getAuth turns a one-time authorisation code into an app auth token held for the
 * provider's app; every merchant call needs such a token, and trades are kept per merchant and
 * out_trade_no. A pay code (16..24 digits, 25..30 first) pays a trade once; a trade made for a
 * signed-in buyer counts as confirmed by him in his app; refunds add up to no more than was paid,
 * and a trade refunded in full is closed. Buyer and merchant ids are derived from the codes given.
 */
@Component
public class AlipayStandIn implements AlipayInterface {

    private final Map<String, Grant> grants = new HashMap<>();
    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, Trade> trades = new HashMap<>();
    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis() % 100000000L);

    private static class Grant {
        String appid;
        String userId;
    }

    private static class Trade {
        String tradeNo;
        String outTradeNo;
        String status;
        BigDecimal total;
        BigDecimal refunded = BigDecimal.ZERO;
        String buyerUserId;
        Date payDate;
        final Map<String, AlipayTradeRefundResponse> refunds = new HashMap<>();
    }

    @Override
    public synchronized AlipayTradeQueryResponse tradePay(String bizContent, String appAuthToken, AgentAliIsvCommon isv) {
        AlipayTradeQueryResponse resp = new AlipayTradeQueryResponse();
        Grant grant = grant(resp, appAuthToken, isv);
        if (grant == null) {
            return resp;
        }
        JSONObject biz = JSON.parseObject(bizContent);
        String key = grant.userId + "|" + biz.getString("out_trade_no");
        String authCode = biz.getString("auth_code");
        BigDecimal total = amount(biz.getString("total_amount"));
        Trade trade = trades.get(key);
        if (trade != null) {
            return "TRADE_CLOSED".equals(trade.status) ? fail(resp, "ACQ.TRADE_HAS_CLOSE", "交易已经关闭")
                    : fail(resp, "ACQ.TRADE_HAS_SUCCESS", "交易已被支付");
        }
        if (total == null || biz.getString("out_trade_no") == null) {
            return fail(resp, "ACQ.INVALID_PARAMETER", "参数无效");
        }
        if (authCode == null || !authCode.matches("(2[5-9]|30)\\d{14,22}")) {
            return fail(resp, "ACQ.PAYMENT_AUTH_CODE_INVALID", "支付失败，获取顾客账户信息失败，请顾客刷新付款码后重新收款");
        }
        // A valid pay code pays the trade at once with TRADE_SUCCESS. Alipay can instead answer
        // 10003 and leave the trade WAIT_BUYER_PAY until the buyer confirms in his app, a case
        // this stub never produces.
        trade = newTrade(biz.getString("out_trade_no"), total, "2088" + digits(authCode, 12));
        trades.put(key, trade);
        return query(trade);
    }

    @Override
    public synchronized AlipayTradeQueryResponse tradeQuery(String bizContent, String appAuthToken, AgentAliIsvCommon isv) {
        AlipayTradeQueryResponse resp = new AlipayTradeQueryResponse();
        Grant grant = grant(resp, appAuthToken, isv);
        if (grant == null) {
            return resp;
        }
        Trade trade = find(grant, JSON.parseObject(bizContent));
        return trade == null ? fail(resp, "ACQ.TRADE_NOT_EXIST", "交易不存在") : query(trade);
    }

    @Override
    public synchronized AlipayTradeRefundResponse tradeRefund(String bizContent, String appAuthToken, AgentAliIsvCommon isv) {
        AlipayTradeRefundResponse resp = new AlipayTradeRefundResponse();
        Grant grant = grant(resp, appAuthToken, isv);
        if (grant == null) {
            return resp;
        }
        JSONObject biz = JSON.parseObject(bizContent);
        Trade trade = find(grant, biz);
        String requestNo = biz.getString("out_request_no");
        BigDecimal amount = amount(biz.getString("refund_amount"));
        if (trade == null) {
            return fail(resp, "ACQ.TRADE_NOT_EXIST", "交易不存在");
        }
        if (requestNo != null && trade.refunds.containsKey(requestNo)) {
            AlipayTradeRefundResponse again = trade.refunds.get(requestNo);
            again.setFundChange("N");
            return again;
        }
        if (!"TRADE_SUCCESS".equals(trade.status)) {
            return fail(resp, "ACQ.TRADE_STATUS_ERROR", "交易状态不合法");
        }
        if (amount == null || trade.refunded.add(amount).compareTo(trade.total) > 0) {
            return fail(resp, "ACQ.REFUND_AMT_NOT_EQUAL_TOTAL", "退款金额超限");
        }
        trade.refunded = trade.refunded.add(amount);
        if (trade.refunded.compareTo(trade.total) == 0) {
            trade.status = "TRADE_CLOSED";
        }
        success(resp);
        resp.setTradeNo(trade.tradeNo);
        resp.setOutTradeNo(trade.outTradeNo);
        resp.setBuyerUserId(trade.buyerUserId);
        resp.setBuyerLogonId(logonId(trade.buyerUserId));
        resp.setFundChange("Y");
        resp.setRefundFee(trade.refunded.toPlainString());
        resp.setSendBackFee(amount.toPlainString());
        resp.setGmtRefundPay(new Date());
        resp.setRefundDetailItemList(Collections.singletonList(fundBill(amount)));
        resp.setBody(JSON.toJSONString(resp));
        trade.refunds.put(requestNo, resp);
        return resp;
    }

    @Override
    public synchronized String aliPayForQrPay(AgentAliIsvCommon isv, String appAuthToken, String shopId, String outTradeNo,
                                              BigDecimal totalFee, String subject, String buyerId, String type) {
        Grant grant = grant(new AlipayTradeQueryResponse(), appAuthToken, isv);
        if (grant == null || outTradeNo == null || buyerId == null || buyerId.isEmpty()
                || totalFee == null || totalFee.signum() <= 0) {
            return null;
        }
        String key = grant.userId + "|" + outTradeNo;
        if (!trades.containsKey(key)) {
            trades.put(key, newTrade(outTradeNo, totalFee, buyerId));
        }
        return trades.get(key).tradeNo;
    }

    @Override
    public synchronized AlipaySystemOauthTokenResponse aliPayGetToken(AgentAliIsvCommon isv, String code) {
        AlipaySystemOauthTokenResponse resp = new AlipaySystemOauthTokenResponse();
        if (!appOk(resp, isv) || !firstUse(resp, code)) {
            return resp;
        }
        success(resp);
        // Each code yields its own user id, so two sign-ins by one buyer never give the same id,
        // whereas Alipay returns the same user id for the same buyer each time.
        resp.setUserId("2088" + digits(isv.getAppid() + code, 12));
        resp.setAccessToken("authusrB" + DigestUtils.md5Hex(isv.getAppid() + code));
        resp.setRefreshToken("authusrR" + DigestUtils.md5Hex(code + isv.getAppid()));
        resp.setExpiresIn("1296000");
        resp.setReExpiresIn("2592000");
        return resp;
    }

    @Override
    public synchronized AlipayOpenAuthTokenAppResponse getAuth(String appId, String appAuthCode, AgentAliIsvCommon isv) {
        AlipayOpenAuthTokenAppResponse resp = new AlipayOpenAuthTokenAppResponse();
        if (!appOk(resp, isv) || !firstUse(resp, appAuthCode)) {
            return resp;
        }
        Grant grant = new Grant();
        grant.appid = isv.getAppid();
        grant.userId = "2088" + digits(appAuthCode, 12);
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        String token = month + "BB" + DigestUtils.md5Hex(isv.getAppid() + appAuthCode);
        // The grant is kept for good, and the expires_in set below is never checked, whereas
        // Alipay stops accepting an app auth token once it has expired.
        grants.put(token, grant);
        success(resp);
        resp.setAppAuthToken(token);
        resp.setAppRefreshToken(month + "BA" + DigestUtils.md5Hex(appAuthCode + isv.getAppid()));
        resp.setUserId(grant.userId);
        resp.setAuthAppId(appId);
        resp.setExpiresIn("31536000");
        resp.setReExpiresIn("32140800");
        return resp;
    }

    @Override
    public synchronized String getShopId(String appAuthToken, AgentAliIsvCommon isv) {
        Grant grant = grant(new AlipayTradeQueryResponse(), appAuthToken, isv);
        // The shop id is derived from the merchant's user id rather than looked up, so every
        // authorised merchant has exactly one shop, whereas an Alipay merchant may have none or
        // several.
        return grant == null ? null : "2018" + digits(grant.userId, 12);
    }

    @Override
    public synchronized String refAppAuthTokenState(String appAuthToken, AgentAliIsvCommon isv) {
        return grant(new AlipayTradeQueryResponse(), appAuthToken, isv) == null ? "invalid" : "valid";
    }

    private Trade newTrade(String outTradeNo, BigDecimal total, String buyerUserId) {
        Trade trade = new Trade();
        trade.tradeNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "2200" + seq.incrementAndGet();
        trade.outTradeNo = outTradeNo;
        trade.status = "TRADE_SUCCESS";
        trade.total = total;
        trade.buyerUserId = buyerUserId;
        trade.payDate = new Date();
        return trade;
    }

    private AlipayTradeQueryResponse query(Trade trade) {
        AlipayTradeQueryResponse resp = new AlipayTradeQueryResponse();
        success(resp);
        String total = trade.total.toPlainString();
        resp.setTradeNo(trade.tradeNo);
        resp.setOutTradeNo(trade.outTradeNo);
        resp.setTradeStatus(trade.status);
        resp.setTotalAmount(total);
        resp.setBuyerPayAmount(total);
        resp.setReceiptAmount(total);
        resp.setInvoiceAmount(total);
        resp.setPointAmount("0.00");
        resp.setBuyerUserId(trade.buyerUserId);
        resp.setBuyerLogonId(logonId(trade.buyerUserId));
        resp.setSendPayDate(trade.payDate);
        resp.setFundBillList(Collections.singletonList(fundBill(trade.total)));
        resp.setBody(JSON.toJSONString(resp));
        return resp;
    }

    private Trade find(Grant grant, JSONObject biz) {
        Trade trade = trades.get(grant.userId + "|" + biz.getString("out_trade_no"));
        String tradeNo = biz.getString("trade_no");
        if (trade != null || tradeNo == null) {
            return trade;
        }
        for (Map.Entry<String, Trade> e : trades.entrySet()) {
            if (e.getKey().startsWith(grant.userId + "|") && tradeNo.equals(e.getValue().tradeNo)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** The merchant grant behind a token issued here for this provider's app, or null with the error set. */
    private Grant grant(AlipayResponse resp, String appAuthToken, AgentAliIsvCommon isv) {
        if (!appOk(resp, isv)) {
            return null;
        }
        Grant grant = appAuthToken == null ? null : grants.get(appAuthToken);
        if (grant == null || !grant.appid.equals(isv.getAppid())) {
            error(resp, "20001", "Insufficient Token Permissions", "aop.invalid-app-auth-token", "无效的应用授权令牌");
            return null;
        }
        return grant;
    }

    private static boolean appOk(AlipayResponse resp, AgentAliIsvCommon isv) {
        if (isv == null || isv.getAppid() == null || isv.getAppid().isEmpty()) {
            error(resp, "40001", "Missing Required Arguments", "isv.missing-app-id", "缺少AppID参数");
            return false;
        }
        return true;
    }

    private boolean firstUse(AlipayResponse resp, String code) {
        if (code == null || code.isEmpty() || !usedCodes.add(code)) {
            error(resp, "40002", "Invalid Arguments", "isv.code-invalid", "授权码code无效");
            return false;
        }
        return true;
    }

    private static <T extends AlipayResponse> T fail(T resp, String subCode, String subMsg) {
        return error(resp, "40004", "Business Failed", subCode, subMsg);
    }

    private static <T extends AlipayResponse> T error(T resp, String code, String msg, String subCode, String subMsg) {
        resp.setCode(code);
        resp.setMsg(msg);
        resp.setSubCode(subCode);
        resp.setSubMsg(subMsg);
        return resp;
    }

    private static void success(AlipayResponse resp) {
        resp.setCode("10000");
        resp.setMsg("Success");
    }

    private static BigDecimal amount(String value) {
        try {
            BigDecimal amount = value == null ? null : new BigDecimal(value);
            return amount != null && amount.signum() > 0 && amount.scale() <= 2 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static TradeFundBill fundBill(BigDecimal amount) {
        TradeFundBill bill = new TradeFundBill();
        bill.setFundChannel("ALIPAYACCOUNT");
        bill.setAmount(amount.toPlainString());
        return bill;
    }

    private static String logonId(String buyerUserId) {
        String d = digits(buyerUserId, 10);
        return "1" + d.substring(0, 2) + "******" + d.substring(8);
    }

    private static String digits(String seed, int n) {
        return new BigInteger(1, DigestUtils.md5(seed)).toString().substring(0, n);
    }
}
