/*
 * Methods key on the merchant id or on an AgentAliPayMerchant record. updateAppAuthCode takes the
 * app_id and app_auth_code returned by authorisation. refAppAuthTokenState re-checks the stored
 * token. initShopId returns an int and can raise AlipayApiException.
 */
package com.brivinia.merchant.service;

import com.alipay.api.AlipayApiException;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * A merchant authorises the Alipay service provider (app auth) and opens Alipay payment.
 */
public interface AliPayApplyService {

    String getAliPayToken(Long id);

    void updateAppAuthCode(Long merchantId, String app_id, String app_auth_code) throws Exception;

    AgentAliPayMerchant merchantApplyState(AgentAliPayMerchant param) throws Exception;

    int insertMerchantIdAndId(AgentAliPayMerchant param);

    void refAppAuthTokenState(Long merchantId) throws Exception;

    int initShopId() throws AlipayApiException;

    /**
     * Takes both merchantId and a separate id, and failures come out as BaseException.
     */
    void openAlipay(Long merchantId, Long id) throws BaseException;

    /**
     * Checks password against the record id, and signals a mismatch by throwing BaseException.
     */
    void passwordCheck(Long id, String password) throws BaseException;
}
