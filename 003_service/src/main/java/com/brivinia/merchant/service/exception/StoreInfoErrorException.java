/*
 * Reports wrong store information with code 000010, the same code QrcodeNotExistsException uses.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class StoreInfoErrorException extends BaseException {

    public StoreInfoErrorException() {
        super("000010", "门店信息错误");
    }
}
