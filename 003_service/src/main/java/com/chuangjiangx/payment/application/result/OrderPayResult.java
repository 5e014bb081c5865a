package com.chuangjiangx.payment.application.result;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * A paid order as handed back to the payer's page; qrcodeUrl is the invoice QR code, when one
 * was made for it.
 */
@Data
public class OrderPayResult {
    private String orderNumber;
    private Long storeId;
    private String merchantNum;
    private BigDecimal orderAmount;
    private Date payTime;
    /**
     * Stays null unless an invoice QR code exists, so pages must handle a missing value.
     */
    private String qrcodeUrl;
}
