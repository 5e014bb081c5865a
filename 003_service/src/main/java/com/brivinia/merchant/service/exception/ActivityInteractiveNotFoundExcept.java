/*
 * Tells the user to wait for the activity to open, using the seven-character code 0000001 rather
 * than the usual six.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class ActivityInteractiveNotFoundExcept extends BaseException {
	public ActivityInteractiveNotFoundExcept() {
		super("0000001", "请等待活动开启");
	}
}
