/*
 * Reports a wrong password, with code 000001 and the Chinese message "password error".
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class PasswordErrorException extends BaseException {

	public PasswordErrorException() {
		super("000001", "密码错误");
	}

}
