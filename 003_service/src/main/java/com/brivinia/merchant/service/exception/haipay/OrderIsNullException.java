/*
 * Signals that the requested order does not exist, under code 308 with a fixed message.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 订单不存在
 *
 * 
 */
public class OrderIsNullException extends BaseException {

    public OrderIsNullException() {
        super("308", "订单不存在");
    }
}
