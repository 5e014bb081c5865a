package com.brivinia.merchant.sal.stub;

import com.alibaba.fastjson.JSON;
import com.brivinia.merchant.VO.PayReturnSign;
import com.brivinia.merchant.VO.WeixinPay;
import com.brivinia.merchant.VO.WeixinPayConfirm;
import com.brivinia.merchant.VO.WeixinToken;
import com.brivinia.merchant.sal.WXPayPublicInterface;
import com.brivinia.weixin.pay.protocol.OrderqueryResp;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for WeChat's official-account side (OAuth sign-in of a payer, JSAPI pay), which cannot be
 * reached from here. Sign-in: a code is good once and gives the payer an openid derived from the app and
 * the code. Pay: startPay places the order with the WeChat Pay stand-in (WXPayStandIn), where it stays
 * unpaid until its payer pays it; payerPays is WeChat's side of that moment and answers with the notify
 * WeChat then sends, signed (MD5) with the provider's key.
 */
@Component
public class WXPayPublicStandIn implements WXPayPublicInterface {

    @Autowired
    private WXPayStandIn wxPay;

    private final Set<String> usedCodes = new HashSet<>();
    private final Map<String, String> prepayIds = new HashMap<>();
    private final AtomicLong seq = new AtomicLong(System.currentTimeMillis() % 100000000L);

    @Override
    public synchronized PayReturnSign startPay(WeixinPay pay, MerchantWXIsvCommon isv) {
        long fee = pay.getTotalFee() == null || !pay.getTotalFee().matches("\\d{1,10}") ? 0 : Long.parseLong(pay.getTotalFee());
        String wrong = isv == null || empty(isv.getAppId()) || empty(isv.getAppKey()) ? "appid 为空"
                : empty(pay.getSubMchId()) ? "sub_mch_id 为空"
                : empty(pay.getOutTradeNo()) ? "out_trade_no 为空"
                : empty(pay.getOpenid()) ? "JSAPI支付必须传openid"
                : fee <= 0 ? "total_fee 参数错误" : null;
        if (wrong == null && !wxPay.jsapiOrder(pay.getSubMchId(), pay.getOutTradeNo(), fee, pay.getOpenid())) {
            wrong = "商户订单号重复或订单已支付";
        }
        if (wrong != null) {
            throw new IllegalStateException(wrong);
        }
        String prepayId = prepayIds.computeIfAbsent(pay.getSubMchId() + "|" + pay.getOutTradeNo(),
                k -> "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + seq.incrementAndGet());
        Map<String, String> jsapi = new TreeMap<>();
        jsapi.put("appId", isv.getAppId());
        jsapi.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        jsapi.put("nonceStr", empty(pay.getNonceStr()) ? DigestUtils.md5Hex(prepayId) : pay.getNonceStr());
        jsapi.put("package", "prepay_id=" + prepayId);
        jsapi.put("signType", "MD5");
        PayReturnSign sign = new PayReturnSign();
        sign.setAppId(jsapi.get("appId"));
        sign.setTimeStamp(jsapi.get("timeStamp"));
        sign.setNonceStr(jsapi.get("nonceStr"));
        sign.setPackageValue(jsapi.get("package"));
        sign.setSignType(jsapi.get("signType"));
        sign.setPaySign(sign(jsapi, isv.getAppKey()));
        return sign;
    }

    @Override
    public synchronized WeixinToken getToken(String code, MerchantWXIsvCommon isv) {
        WeixinToken token = new WeixinToken();
        if (isv == null || empty(isv.getAppId()) || empty(isv.getAppSecret())) {
            token.setErrcode(40013);
            token.setErrmsg("invalid appid");
        } else if (empty(code) || !usedCodes.add(isv.getAppId() + "|" + code)) {
            token.setErrcode(40029);
            token.setErrmsg("invalid code");
        } else {
            token.setOpenid(WXPayStandIn.openid(isv.getAppId() + "|" + code));
            token.setAccess_token(DigestUtils.sha1Hex(isv.getAppId() + isv.getAppSecret() + code));
            token.setRefresh_token(DigestUtils.sha1Hex(code + isv.getAppId()));
            token.setExpires_in(7200);
            // The scope is always snsapi_base here. WeChat returns the scope the sign-in asked
            // for, which may be snsapi_userinfo.
            token.setScope("snsapi_base");
        }
        return token;
    }

    /**
     * The payer of a JSAPI order placed here pays it (or his payment fails for want of balance): the notify
     * WeChat then sends, or null when there is no such unpaid order.
     */
    public synchronized WeixinPayConfirm payerPays(String subMchId, String outTradeNo, boolean paid, MerchantWXIsvCommon isv) {
        OrderqueryResp trade = wxPay.jsapiPay(subMchId, outTradeNo, paid, isv);
        if (trade == null) {
            return null;
        }
        Map<String, String> notify = new TreeMap<>();
        notify.put("return_code", "SUCCESS");
        notify.put("return_msg", "OK");
        notify.put("appid", isv.getAppId());
        notify.put("sub_mch_id", subMchId);
        notify.put("nonce_str", DigestUtils.md5Hex(outTradeNo + seq.incrementAndGet()));
        notify.put("trade_type", "JSAPI");
        notify.put("out_trade_no", outTradeNo);
        notify.put("total_fee", trade.getTotal_fee());
        notify.put("fee_type", "CNY");
        notify.put("openid", trade.getOpenid());
        notify.put("result_code", paid ? "SUCCESS" : "FAIL");
        if (paid) {
            notify.put("transaction_id", trade.getTransaction_id());
            notify.put("time_end", trade.getTime_end());
            notify.put("cash_fee", trade.getCash_fee());
            notify.put("bank_type", trade.getBank_type());
            notify.put("is_subscribe", trade.getIs_subscribe());
            notify.put("sub_openid", trade.getSub_openid());
            notify.put("sub_is_subscribe", trade.getSub_is_subscribe());
        } else {
            notify.put("err_code", "NOTENOUGH");
            notify.put("err_code_des", "余额不足");
        }
        notify.put("sign", sign(notify, isv.getAppKey()));
        return JSON.parseObject(JSON.toJSONString(notify), WeixinPayConfirm.class);
    }

    /** WeChat's MD5 signature: the non-empty pairs but sign, sorted by key, then key=the provider's key. */
    private static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!empty(e.getValue()) && !"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return DigestUtils.md5Hex(sb.append("key=").append(key).toString()).toUpperCase();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
