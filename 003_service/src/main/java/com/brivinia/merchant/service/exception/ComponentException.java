/*
 * Reports missing permission, with code 000007 and the Chinese message "no permission".
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class ComponentException extends BaseException {
	public ComponentException() {
		super("000007", "无权限");
	}
}
