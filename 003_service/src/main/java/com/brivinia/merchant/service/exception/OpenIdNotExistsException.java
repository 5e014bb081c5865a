/*
 * Reports that the openid does not exist, with code 000001 and a matching message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class OpenIdNotExistsException extends BaseException {

    public OpenIdNotExistsException() {
        super("000001", "openid不存在");
    }
}
