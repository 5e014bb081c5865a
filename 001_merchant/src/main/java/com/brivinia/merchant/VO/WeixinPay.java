package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * A WeChat JSAPI (official-account) order to place for a payer: totalFee in fen, openid of the payer
 * signed in through the provider's official account.
 */
@Data
public class WeixinPay {
    private String body;
    private String nonceStr;
    private String spbillCreateIp;
    private String outTradeNo;
    /**
     * In fen, as text: for example, "1050" is 10.50 yuan.
     */
    private String totalFee;
    /**
     * The sub-merchant the order is placed for.
     */
    private String subMchId;
    private String openid;
    private String payType;
    private String goodsTag;
}
