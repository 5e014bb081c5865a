/*
 * Reports a missing authorisation, with code 000040 and the Chinese message "not authorised".
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class AppAuthTokenNoteExistsException extends BaseException {

    public AppAuthTokenNoteExistsException() {
        super("000040", "未授权");
    }
}
