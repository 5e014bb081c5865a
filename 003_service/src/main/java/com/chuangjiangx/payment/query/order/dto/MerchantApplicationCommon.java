package com.chuangjiangx.payment.query.order.dto;

import lombok.Data;

/**
 * A merchant's open-API application (table agent_merchant_application) with its signing key. status 2 = approved.
 */
@Data
public class MerchantApplicationCommon {
    private Long id;
    private Long merchantId;
    private String appId;
    /**
     * The signing key for this appId, returned with it by getMerchantKey.
     */
    private String appKey;
    private Byte status;
}
