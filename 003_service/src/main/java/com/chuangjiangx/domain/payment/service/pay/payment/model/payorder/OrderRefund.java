package com.chuangjiangx.domain.payment.service.pay.payment.model.payorder;

/**
 * A refund of a pay order as listed with it (in_order_refund), and the states it goes through.
 */
public class OrderRefund {

    public enum Status {
        /**
         * Codes match the in_order_refund status byte: 0 is in process and 1 succeeded;
         * PayOrder.refresh moves 0 to 1.
         */
        PROCESS(0), SUCCESS(1);

        private final int code;

        Status(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
