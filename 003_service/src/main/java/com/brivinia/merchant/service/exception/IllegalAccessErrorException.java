/*
 * Reports illegal access with code 000005, the same code as DataErrorException, so only the
 * message tells the two apart.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * @description: 非法访问
 **/
public class IllegalAccessErrorException extends BaseException {
    public IllegalAccessErrorException() {
        super("000005", "非法访问");
    }
}
