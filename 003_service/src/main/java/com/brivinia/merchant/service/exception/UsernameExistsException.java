/*
 * Reports a username that is already taken, with code 000001 and a matching message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class UsernameExistsException extends BaseException {

	public UsernameExistsException() {
		super("000001", "用户名已存在");
	}

}
