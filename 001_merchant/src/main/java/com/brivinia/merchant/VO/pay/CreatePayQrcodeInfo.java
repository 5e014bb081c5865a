package com.brivinia.merchant.VO.pay;

import lombok.Data;

import java.math.BigDecimal;

/**
 * A cashier's request for a one-off pay QR code: amount and channel.
 */
@Data
public class CreatePayQrcodeInfo {
    /**
     * BigDecimal keeps the amount exact, unlike a double.
     */
    private BigDecimal totalFee;
    private Integer channel;
}
