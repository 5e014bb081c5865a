/*
 * Reports that a queried item does not exist, with code 000001 and the message "query does not
 * exist".
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class WrongFlagException extends BaseException {

	public WrongFlagException() {
		super("000001", "查询不存在");
	}

}
