/*
 * Reports that merchant authorisation failed or the store review did not pass, with code 000050
 * and a message asking the merchant to re-authorise.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 支付宝授权异常
 */
public class AliPayStatusException extends BaseException {
    public AliPayStatusException() {
        super("000050", "商户授权失败或门店审核未通过，请登陆商户平台重新授权");
    }
}
