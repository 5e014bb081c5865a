/*
 * Reports that the new password matches the old one or the two new entries differ, with the
 * seven-character code 0000001.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class NewPwdIsSameASOldPwdException extends BaseException {

	public NewPwdIsSameASOldPwdException() {
		super("0000001", "新旧密码不能一样，两次新密码输入必须匹配");
	}

}
