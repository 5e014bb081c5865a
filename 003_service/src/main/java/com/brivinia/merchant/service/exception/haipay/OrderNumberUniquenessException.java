/*
 * Signals a duplicate order number under code 307, with a fixed message asking for another number.
 */
package com.brivinia.merchant.service.exception.haipay;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 订单号不唯一错误
 * 
 */
public class OrderNumberUniquenessException extends BaseException {

	public OrderNumberUniquenessException() {
		super("307", "订单号必须唯一,请更换后重试");
	}
}
