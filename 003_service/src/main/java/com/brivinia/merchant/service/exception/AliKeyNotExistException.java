/*
 * Reports that the Alipay payment key is empty, using code 000001 and a matching Chinese message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class AliKeyNotExistException extends BaseException {

    public AliKeyNotExistException() {
        super("000001", "支付宝支付密钥为空");
    }
}
