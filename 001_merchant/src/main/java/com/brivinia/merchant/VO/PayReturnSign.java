package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * What the pay page hands to WeChat's JSAPI (getBrandWCPayRequest) to pay an order: appId, timeStamp,
 * nonceStr, package ("prepay_id=..."), signType and paySign; orderId is the order made for it.
 */
@Data
public class PayReturnSign {
    private String appId;
    private String timeStamp;
    private String nonceStr;
    /**
     * Named packageValue because package is a Java keyword. It carries the "prepay_id=..." value.
     */
    private String packageValue;
    private String signType;
    private String paySign;
    /**
     * The order made for this payment.
     */
    private Long orderId;
}
