/*
 * Reports a wrong activity id, with code 000001 and a matching Chinese message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class BadActivityIdException extends BaseException {

	public BadActivityIdException() {
		super("000001", "错误的活动Id");
	}

}
