/*
 * Signals an unauthorized call under code 200 with a fixed message.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 未被授权异常
 *
 *
 */
public class UnauthorizedException extends BaseException {

    public UnauthorizedException() {
        super("200", "未被授权");
    }

}
