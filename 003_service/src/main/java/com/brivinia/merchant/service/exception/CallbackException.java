/*
 * Reports a callback error under the fixed code 888888; the message is caller-given or defaults to
 * "callback error".
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class CallbackException extends BaseException {
	
	public CallbackException(String message) {
		super("888888", message);
	}
	/**
	 * Chains to the message constructor, so the code stays 888888 whichever constructor is used.
	 */
	public CallbackException(){
		this("回调异常");
	}
}
