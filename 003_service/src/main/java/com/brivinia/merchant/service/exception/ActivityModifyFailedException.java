/*
 * Reports a failed update, passing code 000003 and the Chinese message "update error" to
 * BaseException.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class ActivityModifyFailedException extends BaseException {

	public ActivityModifyFailedException() {
		super("000003", "更新异常");
	}

}
