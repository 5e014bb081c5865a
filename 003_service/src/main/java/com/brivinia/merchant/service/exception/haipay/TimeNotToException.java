/*
 * Signals a query made too early under code 309; its message says yesterday's orders open after
 * noon today.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 查询时间未到
 *
 * 
 */
public class TimeNotToException extends BaseException {

    public TimeNotToException() {
        super("309", "昨日订单只能在今日12点后查询");
    }
}
