/*
 * Reports a badly formatted argument under the fixed code 000004, with a default or caller-given
 * message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class ArgumentFormatWrongException extends BaseException {
	/**
	 * Chains to the message constructor with "argument format error", so both constructors produce
	 * code 000004.
	 */
	public ArgumentFormatWrongException(){
		this("参数格式错误");
	}

	public ArgumentFormatWrongException(String errMessage) {
		super("000004", errMessage);
	}

}
