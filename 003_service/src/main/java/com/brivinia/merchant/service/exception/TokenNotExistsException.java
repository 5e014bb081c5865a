/*
 * Reports a missing token, with code 000001 and the message "token does not exist".
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class TokenNotExistsException extends BaseException {

	public TokenNotExistsException() {
		super("000001", "token 不存在");
	}

}
