/*
 * Signals a bad APPID with code 311 and a fixed message, extending BaseException directly.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * APPID有误异常
 *
 * 
 */
public class AppidIsNullException extends BaseException {

    public AppidIsNullException() {
        super("311", "APPID有误");
    }
}
