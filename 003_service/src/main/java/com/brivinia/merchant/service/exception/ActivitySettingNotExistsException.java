/*
 * Reports that an activity setting does not exist, using code 000001 and a matching Chinese
 * message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class ActivitySettingNotExistsException extends BaseException {

	public ActivitySettingNotExistsException() {
		super("000001", "活动设置不存在");
	}

}
