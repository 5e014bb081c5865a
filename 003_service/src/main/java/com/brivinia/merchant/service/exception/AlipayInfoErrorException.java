/*
 * Reports wrong Alipay information under the fixed code 888888; only the message can vary.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class AlipayInfoErrorException extends BaseException {
	
	/**
	 * Chains to the message constructor, so the code stays 888888 and only the default text
	 * "Alipay info error" is filled in.
	 */
	public AlipayInfoErrorException(){
		this("支付宝信息错误");
	}

	public AlipayInfoErrorException(String message) {
		super("888888", message);
	}

}
