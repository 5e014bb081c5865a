/*
 * Carries OAuth2 errors whose code and message are both supplied by the caller and passed
 * unchanged to BaseException.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class Oauth2Exception extends BaseException {

	public Oauth2Exception(String errCode, String errMessage) {	
		super(errCode, errMessage);
		
	}

}
