/*
 * Reports that payment details differ from the original order and asks the user to confirm before
 * paying, with code 000012.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class NotSameOrderException extends BaseException {
    public NotSameOrderException() {
        super("000012", "与原订单信息不一致，请确认订单后支付");
    }
}
