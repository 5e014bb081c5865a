/*
 * Reports system failures, always under code 100; constructors take a message, a cause paired with
 * a fixed system-error message, or both, so a cause stays attached.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 系统异常
 *
 *
 */
public class SystemErrorException extends BaseException {

    public SystemErrorException(String errMessage) {
        super("100", errMessage);
    }

    public SystemErrorException(Throwable e) {
        super("100", "系统错误", e);
    }

    public SystemErrorException(String errMessage, Throwable e) {
        super("100", errMessage, e);
    }

}
