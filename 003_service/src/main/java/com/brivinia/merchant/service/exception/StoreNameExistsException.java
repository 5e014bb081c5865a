/*
 * Reports that the store name or store number already exists, with code 000001.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class StoreNameExistsException extends BaseException {

    public StoreNameExistsException() {
        super("000001", "门店名称或者门店编号已存在");
    }

}
