/*
 * Reports a missing merchant; which constructor is used decides both the code and the message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class MerchantNotExistsException extends BaseException{

	/**
	 * Uses code 000020 with the fixed message "merchant does not exist".
	 */
	public MerchantNotExistsException() {
		
		super("000020", "商户不存在");
	}
	/**
	 * A caller-given message switches the code to 888888, so callers matching on 000020 will not
	 * see this form.
	 */
	public MerchantNotExistsException(String msg) {
		
		super("888888", msg);
	}
}
