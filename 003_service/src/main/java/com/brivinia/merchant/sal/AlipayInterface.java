package com.brivinia.merchant.sal;

import com.alipay.api.AlipayApiException;
import com.alipay.api.response.AlipayOpenAuthTokenAppResponse;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.alipay.api.response.AlipayTradeRefundResponse;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;

import java.math.BigDecimal;

/**
 * Alipay for a service provider (isv) acting for merchants that authorised it (appAuthToken).
 * bizContent is the request model written by the SDK's JSONWriter. Code "10000" means success.
 */
public interface AlipayInterface {

    /** Barcode payment (AlipayTradePayModel); answers with the trade as a query would show it. */
    AlipayTradeQueryResponse tradePay(String bizContent, String appAuthToken, AgentAliIsvCommon isv);

    /** The state of a trade (AlipayTradeQueryModel: trade_no or out_trade_no). */
    AlipayTradeQueryResponse tradeQuery(String bizContent, String appAuthToken, AgentAliIsvCommon isv);

    /** Refunds part or all of a trade (AlipayTradeRefundModel). */
    AlipayTradeRefundResponse tradeRefund(String bizContent, String appAuthToken, AgentAliIsvCommon isv);

    /** Creates a trade for a signed-in buyer to pay in the Alipay app; returns its trade number, or null. */
    String aliPayForQrPay(AgentAliIsvCommon isv, String appAuthToken, String shopId, String outTradeNo,
                          BigDecimal totalFee, String subject, String buyerId, String type);

    /** Exchanges a buyer's sign-in code for his user id and access token. */
    AlipaySystemOauthTokenResponse aliPayGetToken(AgentAliIsvCommon isv, String code);

    /** Exchanges a merchant's authorisation code for its app auth token. */
    AlipayOpenAuthTokenAppResponse getAuth(String appId, String appAuthCode, AgentAliIsvCommon isv);

    /** The Alipay shop of the authorising merchant, or null. */
    String getShopId(String appAuthToken, AgentAliIsvCommon isv) throws AlipayApiException;

    /** "valid" or "invalid". */
    String refAppAuthTokenState(String appAuthToken, AgentAliIsvCommon isv);
}
