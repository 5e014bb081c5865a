/*
 * Signals a payment method that does not fit the rules, under code 305.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 支付方式错误
 * 
 */
public class PayTypeWrongException extends BaseException {

	public PayTypeWrongException() {
		super("305", "支付方式不符合规范");
	}
}
