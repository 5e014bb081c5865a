package com.chuangjiangx.payment.application.result;

import lombok.Data;

/**
 * The app a merchant's payers sign in with: WeChat public account (appId, secret) or Alipay app
 * (appId, aliKey, publicKey, signType). url, when set, is a page the payer is sent to instead
 * (aggregated pay); otherwise the caller builds the sign-in URL from appId.
 */
@Data
public class PublicConfigResult {
    private String appId;
    private String secret;
    private String aliKey;
    private String publicKey;
    private String signType;
    /**
     * publicConfig never sets this, so its callers always build the sign-in URL from appId.
     */
    private String url;
}
