/*
 * Warns that a trade was already submitted and asks the user to check for a deduction rather than
 * pay twice, with code 000012.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 一个订单只允许支付一次，重复支付会报错
 */
public class OrderPaySuccessExistsException extends BaseException {

    public OrderPaySuccessExistsException() {
        super("000012", "交易已提交，请检查是否已扣款后再试，不要重复支付。");
    }
}
