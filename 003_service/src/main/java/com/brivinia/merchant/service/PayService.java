/*
 * Declares a merchant user's payment operations. These cover placing WeChat payments, creating pay
 * QR codes and H5 pay pages, and storing the generic pay order together with its WeChat or Alipay
 * channel record. They also cover refunding and reversing existing orders. Supporting lookups
 * return the ISV settings, goods tag, order body and Alipay shop id that those steps use.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.MerchantUserCommon;
import com.brivinia.merchant.VO.pay.CreatePayH5Info;
import com.brivinia.merchant.VO.pay.CreatePayH5Result;
import com.brivinia.merchant.VO.pay.CreatePayQrcodeInfo;
import com.brivinia.merchant.VO.pay.CreatePayQrcodeResult;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAlipayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentWXPayOrder;
import com.brivinia.partner.platform.service.exception.BaseException;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;

import java.math.BigDecimal;

public interface PayService {

    /**
     * Takes fourteen positional arguments. totalFee and discountableAmount are BigDecimal, payType
     * and channel are Integer, and payWay is Byte, so callers must keep this exact order.
     */
    MerchantPayOrderCommon wxPay(Long userId, String body, String detail, BigDecimal totalFee, String deviceInfo,
                                 String feeType, String goodsTag, String authCode, Integer payType, Integer channel,
                                 BigDecimal discountableAmount, String attach, Byte payWay, String out_trade_no) throws Exception;

    /**
     * Takes the same pay fields as wxPay plus the user and merchant records and a note, and
     * declares no checked exception.
     */
    void insertPayOrder(AgentPayOrderWithBLOBs order, MerchantUserCommon myInfo, AgentMerchant merchant, String body,
                        String detail, BigDecimal totalFee, Integer payType, Integer channel,
                        BigDecimal discountableAmount, String attach, Byte payWay, String out_trade_no, String note);

    /**
     * Resolves the WeChat ISV settings from a merchant id, which is the value insertWXPayOrder
     * takes as merchantWXIsvCommon.
     */
    MerchantWXIsvCommon getWXIsv(Long merchantId) throws BaseException;

    /**
     * Besides the QR info and id, takes a memberId and a recharge-rule id, and reports failures as
     * BaseException.
     */
    CreatePayQrcodeResult createPayQrcode(Long userId, CreatePayQrcodeInfo createPayQrcodeInfo, String id, Long memberId,
                                          Long mbrRechargeRuleId) throws BaseException;

    CreatePayH5Result createPayH5(CreatePayH5Info info, Long memberId, Long storedRulesId);

    /**
     * Takes the generic order, its Alipay order record, the merchant and the Alipay ISV settings
     * that getAliIsv returns.
     */
    void insertAliPayOrder(AgentPayOrderWithBLOBs order, AgentAlipayOrderWithBLOBs aliPayOrder, AgentMerchant merchant,
                           AgentAliIsvCommon agentAliIsvCommon) throws BaseException;

    String searchGoodsTagByMerchantId(Long merchantId);

    /**
     * Mirrors insertAliPayOrder for WeChat, with the ISV settings coming from getWXIsv.
     */
    void insertWXPayOrder(AgentPayOrderWithBLOBs order, AgentWXPayOrder wxPayOrder, AgentMerchant merchant,
                          MerchantWXIsvCommon merchantWXIsvCommon) throws BaseException;

    /**
     * Needs a password along with the refund amount and out_refund_no, and returns a String.
     */
    String wxPayRefundSelf(Long userId, Long id, BigDecimal refundFee, String out_refund_no, String password) throws Exception;

    void wxPayReverseSelfStore(Long userId, Long id) throws Exception;

    void wxPayReverseSelf(Long userId, Long id) throws Exception;

    void wxPayReverseAll(Long userId, Long id) throws Exception;

    /**
     * Here channel is a Byte, whereas wxPay takes an Integer channel.
     */
    MerchantPayOrderCommon generateOrders(Long userId, BigDecimal totalFee, Byte channel) throws Exception;

    /**
     * Looks the settings up from an AgentAliPayMerchant record, whereas getWXIsv takes a merchant
     * id.
     */
    AgentAliIsvCommon getAliIsv(AgentAliPayMerchant agentAliPayMerchant) throws BaseException;

    String getOrderBody(String body, AgentMerchant merchant, MerchantUserCommon myInfo);

    String getALiShopId(Long storeId);
}
