/*
 * Catch-all error with code 888888 that can also hold an order number; all three constructors keep
 * that code, and the order number can be set at construction or later through the setter.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 其它错误时抛出的异常，可携带相关订单号
 */
public class OtherException extends BaseException {

        /**
         * Order number linked to the error; it stays null unless the two-argument constructor or
         * setOrderNumber fills it.
         */
        private String orderNumber;

        public OtherException(String message , String orderNumber) {
            super("888888", message);
            this.orderNumber = orderNumber;
        }
        /**
         * Sets only the message; orderNumber stays null until setOrderNumber is called.
         */
        public OtherException(String message) {
            super("888888", message);

        }
        /**
         * Chains to the one-argument constructor with "other error", so the order number is left
         * null.
         */
        public OtherException() {
            this("其他错误");
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        /**
         * Lets a catcher attach or replace the order number after the exception is built, since
         * the field is mutable.
         */
        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }
}
