/*
 * Signals invalid input under code 300, with a default message or one from the caller;
 * AppIdErrorException builds on the message form.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 参数错误
 *
 * 
 */
public class ParameterException extends BaseException {

    public ParameterException() {
        super("300", "输入参数不符合规范");
    }

    public ParameterException(String errMessage) {
		super("300", errMessage);
	}
}
