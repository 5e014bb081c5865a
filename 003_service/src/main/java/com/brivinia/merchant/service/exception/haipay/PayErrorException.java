/*
 * Signals a payment failure under code 302, carrying whatever message the caller passes.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 支付错误异常
 *
 *
 */
public class PayErrorException extends BaseException {

    public PayErrorException(String errMessage) {
        super("302", errMessage);
    }
}
