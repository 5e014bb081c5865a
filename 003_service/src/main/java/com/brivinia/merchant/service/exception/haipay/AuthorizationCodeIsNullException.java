/*
 * Signals a missing user authorization code under code 304 with a fixed message.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 用户授权码为空异常
 *
 * 
 */
public class AuthorizationCodeIsNullException extends BaseException {

    public AuthorizationCodeIsNullException() {
        super("304", "用户授权码不能为空");
    }
}
