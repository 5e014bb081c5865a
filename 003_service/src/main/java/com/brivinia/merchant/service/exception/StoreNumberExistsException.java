/*
 * Reports that the store number already exists, with code 000001 and a matching message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class StoreNumberExistsException extends BaseException {

    public StoreNumberExistsException() {
        super("000001", "门店编号已存在");
    }
}
