/*
 * Reports that a user does not exist, with code 000031 and a matching Chinese message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class MerchantUserNotExistsException extends BaseException {

    public MerchantUserNotExistsException() {
        super("000031", "用户不存在");
    }
}
