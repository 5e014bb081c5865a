/*
 * Reports a failed reverse (cancel) with code 001000, so only the message "reverse failed" tells
 * it apart from refund and query failures.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 撤销异常
 */
public class ReverseFailedException extends BaseException {

    public ReverseFailedException() {
        super("001000", "撤销失败");
    }
}
