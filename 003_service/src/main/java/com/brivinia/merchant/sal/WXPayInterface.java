package com.brivinia.merchant.sal;

import com.brivinia.weixin.pay.protocol.MicropayReq;
import com.brivinia.weixin.pay.protocol.MicropayResp;
import com.brivinia.weixin.pay.protocol.OrderqueryResp;
import com.brivinia.weixin.pay.protocol.RefundQueryResp;
import com.brivinia.weixin.pay.protocol.RefundResp;
import com.brivinia.weixin.pay.protocol.ReverseResp;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;

import java.math.BigDecimal;

/**
 * WeChat Pay, service-provider mode: the merchant is the sub-merchant subMchId of the provider isv.
 * Answers are null when the gateway could not be reached.
 */
public interface WXPayInterface {

    /** Barcode payment: charges the payer's pay code (auth_code). */
    MicropayResp wxPay(MicropayReq micropayReq, MerchantWXIsvCommon isv);

    /** The state of an order, by out_trade_no (or transaction id). */
    OrderqueryResp wxPayOrderQuery(String outTradeNo, String transactionId, String subMchId, MerchantWXIsvCommon isv);

    /** The refunds of an order. */
    RefundQueryResp wxPayRefundQuery(String outTradeNo, String transactionId, String subMchId, MerchantWXIsvCommon isv);

    /** Refunds refundFee (yuan) of an order of totalFee (yuan) under the refund number outRefundNo. */
    RefundResp wxPayRefund(String outTradeNo, String transactionId, String outRefundNo, BigDecimal totalFee,
                           BigDecimal refundFee, String subMchId, MerchantWXIsvCommon isv);

    /** Cancels an order, paid (the payer gets the money back) or not. */
    ReverseResp wxPayReverse(String outTradeNo, String transactionId, String subMchId, MerchantWXIsvCommon isv);
}
