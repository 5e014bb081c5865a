package com.chuangjiangx.domain.payment.model;

import lombok.Data;

/**
 * A WeChat Pay service provider (ISV) as held in Dictionary.WXIsv: its app, signing key, current
 * commission rate and the local path of its certificate.
 */
@Data
public class MerchantWXIsvCommon {
    private Long id;
    private String appId;
    private String appSecret;
    private String appKey;
    private Double prorata;
    /**
     * Local file path of the provider's certificate.
     */
    private String localPath;
}
