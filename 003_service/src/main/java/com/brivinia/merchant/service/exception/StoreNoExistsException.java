/*
 * Reports that the store number already exists, giving the same code 000001 and message as
 * StoreNumberExistsException.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 门店编号已存在
 */
public class StoreNoExistsException  extends BaseException {
    public StoreNoExistsException() {
        super("000001", "门店编号已存在");
    }
}
