package com.brivinia.merchant.VO.pay;

import lombok.Data;

/**
 * A scan of a personal pay QR code: the merchant user paid, when the code expires (epoch ms), the payer's
 * browser, the amount and the channel.
 */
@Data
public class PayQrcodeRedirectInfo {
    private Long userId;
    /**
     * Epoch milliseconds, comparable with System.currentTimeMillis(). totalFee stays text.
     */
    private Long endTime;
    private String userAgent;
    private String totalFee;
    private Integer channel;
}
