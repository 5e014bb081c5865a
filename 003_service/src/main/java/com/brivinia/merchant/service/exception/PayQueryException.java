/*
 * Reports a failed order query with code 001000, the code the refund and reverse failures also
 * use.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 订单查询异常
 */
public class PayQueryException extends BaseException {

    public PayQueryException() {
        super("001000", "查询订单失败");
    }
}
