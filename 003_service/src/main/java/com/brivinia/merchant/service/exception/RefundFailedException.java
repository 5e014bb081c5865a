/*
 * Reports a failed refund with code 001000, so the message alone tells it apart from query and
 * reverse failures.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 退款异常
 */
public class RefundFailedException extends BaseException {

    public RefundFailedException() {
        super("001000", "退款失败");
    }
}
