/*
 * Reports a missing parameter with code 000003, the same code ActivityModifyFailedException uses.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class MissingArgumentException extends BaseException {

	public MissingArgumentException() {
		super("000003", "参数缺失");
	}

}
