package com.brivinia.merchant.sal;

import com.brivinia.merchant.VO.PayReturnSign;
import com.brivinia.merchant.VO.WeixinPay;
import com.brivinia.merchant.VO.WeixinToken;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;

/**
 * WeChat official-account pay and sign-in for a service provider (isv): the payer pays in WeChat's browser.
 */
public interface WXPayPublicInterface {

    /**
     * Places a JSAPI order (unified order) for the sub-merchant and returns what the pay page hands to WeChat,
     * signed with the provider's key; throws IllegalStateException with WeChat's message when it is refused.
     */
    PayReturnSign startPay(WeixinPay weixinPay, MerchantWXIsvCommon isv);

    /** Exchanges a payer's OAuth code for his openid and access token (appId and appSecret of isv). */
    WeixinToken getToken(String code, MerchantWXIsvCommon isv);
}
