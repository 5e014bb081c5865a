/*
 * A BaseException for a failed payment that carries the order number, readable through
 * getOrderNumber.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 支付失败（网关无应答），携带订单号
 */
public class PayFailedException extends BaseException {

        /**
         * Final and set once in the constructor; it holds null if the caller passes null.
         */
        private final String orderNumber;

        /**
         * Shares code "001000" with the refund, query and reverse failures.
         */
        public PayFailedException(String orderNumber) {
            super("001000", "支付失败");
            this.orderNumber = orderNumber;
        }

        public String getOrderNumber() {
            return orderNumber;
        }
}
