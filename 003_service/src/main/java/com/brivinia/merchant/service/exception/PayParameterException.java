/*
 * Reports a payment parameter error under the fixed code 000300; the constructors differ only in
 * the message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 支付参数异常
 */
public class PayParameterException extends BaseException {

        /**
         * Uses the generic message "parameter error".
         */
        public PayParameterException() {
            super("000300", "参数异常");

        }
        /**
         * Keeps code 000300 but lets the caller describe which parameter was wrong.
         */
        public PayParameterException(String errMessage) {
            super("000300", errMessage);
        }
}
