/*
 * Reports a badly formed password under code 888888, with a default or caller-given message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class PasswordFormatErrorException extends BaseException {
	
	/**
	 * The default text says the password must be 6 to 16 digits and letters; the code stays
	 * 888888.
	 */
	public PasswordFormatErrorException(){
		this("密码6-16位数字和字母组合");
	}

	public PasswordFormatErrorException(String message) {
		super("888888", message);
	}

}
