/*
 * Reports an illegal operation, passing the five-digit code 88888 and the message "illegal
 * operation".
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * @description: 非法操作
 **/
public class IllegalOperationException extends BaseException {

    public IllegalOperationException() {
        super("88888", "非法操作");
    }
}
