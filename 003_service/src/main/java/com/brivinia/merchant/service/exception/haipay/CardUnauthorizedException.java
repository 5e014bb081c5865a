/*
 * Signals that the card-coupon feature is not enabled, always under code 202; one constructor uses
 * a fixed message, the other the caller's.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 未被授权异常
 *
 *
 */
public class CardUnauthorizedException extends BaseException {

    public CardUnauthorizedException() {
        super("202", "卡券功能未开通");
    }

    public CardUnauthorizedException(String errMessage) {
        super("202", errMessage);
    }


}
