/*
 * Builds the pay-page data and token for a QR-code payment from a callback. Alipay passes
 * auth_code, WeChat passes code, and Bestpay passes only the callback info. The service also gives
 * the page title for a merchant user.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.pay.PayQrcodeAuthCallbackInfo;
import com.brivinia.merchant.VO.pay.PayQrcodeDataAndTokenResult;
import com.brivinia.partner.platform.service.exception.BaseException;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;

public interface AuthCallbackService {

    PayQrcodeDataAndTokenResult getAliTokenAndQrcodePayInfo(String auth_code, PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo)
            throws Exception;

    PayQrcodeDataAndTokenResult getWXTokenAndQrcodePayInfo(String code, PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo)
            throws Exception;

    /**
     * Takes no code argument, unlike the Alipay and WeChat variants above.
     */
    PayQrcodeDataAndTokenResult getBestpayAndQrcodePayInfo(PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo) throws Exception;

    /**
     * The title depends only on the given MerchantUserCommon.
     */
    String getQrcodePageTitle(MerchantUserCommon userInfo) throws BaseException;
}
