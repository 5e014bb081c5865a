/*
 * Signals a signature error under code 201 with a fixed message.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 签名异常
 *
 *
 */
public class SignException extends BaseException {

    public SignException() {
        super("201", "签名错误");
    }

}
