/*
 * Tells the user to wait patiently for the activity to start, keeping the same Chinese message
 * whichever constructor is used.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class ActivityNotInActivityTime extends BaseException{
	public ActivityNotInActivityTime() {
		super("000001","请耐心等待活动开始呦～～");
	}
	/**
	 * Keeps the waiting message but lets the caller supply the error code in place of the default
	 * 000001.
	 */
	public ActivityNotInActivityTime(String code) {
		super(code,"请耐心等待活动开始呦～～");
	}
}
