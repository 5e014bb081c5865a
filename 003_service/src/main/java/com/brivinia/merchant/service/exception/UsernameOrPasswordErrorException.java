/*
 * Reports a wrong username or password with one combined message, using code 000004.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class UsernameOrPasswordErrorException extends BaseException {

	public UsernameOrPasswordErrorException() {
		super("000004", "用户名或密码错误");
	}

}
