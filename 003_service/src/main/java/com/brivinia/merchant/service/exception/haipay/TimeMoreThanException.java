/*
 * Signals a date that is too late under code 310; its message allows only yesterday's or earlier
 * orders.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 使用时间大于当前系统时间
 *
 * 
 */
public class TimeMoreThanException extends BaseException {

    public TimeMoreThanException() {
        super("310", "时间有误,只能查看昨天及之前的订单");
    }

}
