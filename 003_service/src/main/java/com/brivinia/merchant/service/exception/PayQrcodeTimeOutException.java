/*
 * Reports that the order QR code has expired, passing code 000001 and the message "QR code has
 * expired".
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 订单二维码已失效
 */
public class PayQrcodeTimeOutException extends BaseException {

    public PayQrcodeTimeOutException() {
        super("000001", "二维码已失效");
    }
}
