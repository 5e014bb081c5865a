/*
 * Reports that the product was already applied for, with code 000041 and a matching message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class ProductExistsException extends BaseException {

    public ProductExistsException() {
        super("000041", "产品已申请");
    }
}
