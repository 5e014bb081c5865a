/*
 * Reports wrong WeChat authorisation information, passing code 000002 and a matching Chinese
 * message to BaseException.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 微信授权信息错误
 */
public class WXPayTokenNotExistsException extends BaseException {

    public WXPayTokenNotExistsException() {
        super("000002", "微信授权信息错误");
    }
}
