/*
 * Declares the customer-side pay flow, entered from a QR id, an order id or a store user id. It
 * reads the QR or order data, gets a WeChat token or an Alipay OAuth response from a code, creates
 * reward or Alipay orders, confirms WeChat payments, and reads a paid order by its number.
 */
package com.brivinia.merchant.service;

import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.brivinia.merchant.PaySuccessDTO;
import com.brivinia.merchant.VO.PayReturnSign;
import com.brivinia.merchant.VO.QRcodeData;
import com.brivinia.merchant.VO.QRpayDTO;
import com.brivinia.merchant.VO.WeixinPayConfirm;
import com.brivinia.merchant.VO.WeixinToken;
import com.brivinia.partner.platform.model.AgentStoreUser;

import java.math.BigDecimal;
import java.util.List;

public interface WxPublicNumPayService {

    QRcodeData sweepQRcode(Long qrId) throws Exception;

    QRcodeData sweepOrderId(Long orderId) throws Exception;

    List<BigDecimal> getAgentRewardFixationList(Long id) throws Exception;

    AgentStoreUser getAgentStoreUserInfo(Long storeUserId) throws Exception;

    /**
     * Needs a WeixinToken of the kind getToken returns, plus the terminal IP and the amount.
     */
    PayReturnSign spanningRewardOrder(Long storeUserId, String terminalIp, BigDecimal totalFee, WeixinToken weixinToken)
            throws Exception;

    String confirmOrder(WeixinPayConfirm payConfirm) throws Exception;

    String confirmRewardOrder(WeixinPayConfirm payConfirm) throws Exception;

    WeixinToken getToken(String code, Long id, Long orderId, Long storeUserId) throws Exception;

    QRpayDTO spanningAliPayOrderForStoreUserId(Long storeUserId, String subject, byte payWay, String userId, String note,
                                               BigDecimal totalFee) throws Exception;

    /**
     * Alipay counterpart of getToken: it takes the same code and ids and returns the Alipay SDK's
     * OAuth token response.
     */
    AlipaySystemOauthTokenResponse getAliPayInfo(String code, Long qrId, Long orderId, Long storeUserId) throws Exception;

    PaySuccessDTO getPayOrderForOrderNumber(String orderNumber, Byte type) throws Exception;
}
