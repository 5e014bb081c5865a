/*
 * Carries invoice errors whose code and message both come from the caller, because no constructor
 * supplies a default.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 票据异常
 */
public class InvoiceException extends BaseException {


    /**
     * Passes the caller's code and message straight to BaseException with no cause attached.
     */
    public InvoiceException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }

    /**
     * Also hands the underlying Throwable to BaseException, so the original cause travels with the
     * invoice error.
     */
    public InvoiceException(String errCode, String errMessage, Throwable e) {
        super(errCode, errMessage, e);
    }
}
