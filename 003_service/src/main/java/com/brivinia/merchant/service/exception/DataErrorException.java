/*
 * Reports a data error, passing code 000005 and the message "data error" to BaseException.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * @description: 数据错误
 **/
public class DataErrorException extends BaseException {
    public DataErrorException() {
        super("000005", "数据错误");
    }
}
