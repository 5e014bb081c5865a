/*
 * Signals a wrong card-coupon type, always with code 000001 and a fixed message passed to
 * BaseException.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 卡券类型有误异常
 *
 *
 */
public class WxCardTypeException extends BaseException {

    public WxCardTypeException() {
        super("000001", "卡卷类型有误");
    }

}
