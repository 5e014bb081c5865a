/*
 * Carries any caller-supplied message under code 999, used for errors no other type covers.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 其他错误
 * 
 */
public class OtherErrorException extends BaseException {

	public OtherErrorException(String errMessage) {
		super("999", errMessage);
	}
}
