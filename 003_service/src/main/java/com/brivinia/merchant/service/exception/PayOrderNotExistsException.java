/*
 * Reports that an order does not exist, with code 000001 and a matching message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class PayOrderNotExistsException extends BaseException {

    public PayOrderNotExistsException() {
        super("000001", "订单不存在");
    }
}
