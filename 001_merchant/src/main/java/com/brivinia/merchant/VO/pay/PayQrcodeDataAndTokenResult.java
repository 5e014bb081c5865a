package com.brivinia.merchant.VO.pay;

import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.brivinia.merchant.VO.WeixinToken;
import lombok.Data;

/**
 * The pay page of a personal pay QR code after sign-in: whom the payment goes to, the payer's sign-in
 * (Alipay or WeChat), the page title, amount and channel.
 */
@Data
public class PayQrcodeDataAndTokenResult {
    private Long merchantId;
    private Long storeId;
    private Long merchantUserId;
    /**
     * The Alipay and WeChat sign-ins are separate fields. amount is carried as text, not as a
     * number.
     */
    private AlipaySystemOauthTokenResponse alipaySystemOauthTokenResponse;
    private WeixinToken weixinToken;
    private String title;
    private String amount;
    private Integer channel;
}
