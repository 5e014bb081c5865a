/*
 * Reports that an activity does not exist, with code 000001 and a matching Chinese message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class ActivityNotExistsException extends BaseException {

	public ActivityNotExistsException() {
		super("000001", "活动不存在");
	}

}
