/*
 * Reports a failed activity creation by passing code 000002 and the Chinese message "activity
 * creation failed" to BaseException.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class ActivityCreateFailedException extends BaseException {

	public ActivityCreateFailedException() {
		super("000002", "活动创建失败");
	}

}
