package com.brivinia.merchant.VO.pay;

import lombok.Data;

/**
 * The parameters a personal pay QR code's sign-in callback comes back with: the merchant user paid,
 * the amount and the channel.
 */
@Data
public class PayQrcodeAuthCallbackInfo {
    private Long userId;
    /**
     * A String, as the amount arrives in the callback, not the BigDecimal of the create request.
     */
    private String totalFee;
    private Integer channel;
}
