/*
 * Signals a zero payment amount under code 306 with a fixed message.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 支付金额为零
 * 
 */
public class PayAmountIsZeroException extends BaseException {

	public PayAmountIsZeroException() {
		super("306", "支付金额不能为0");
	}
}
