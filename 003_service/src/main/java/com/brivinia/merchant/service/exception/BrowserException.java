/*
 * Asks the user to scan from Bestpay, WeChat or Alipay, with code 000001.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class BrowserException extends BaseException {

    public BrowserException() {
        super("000001","请在翼支付、微信或支付宝扫码");
    }
}
