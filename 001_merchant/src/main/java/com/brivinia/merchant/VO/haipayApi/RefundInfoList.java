package com.brivinia.merchant.VO.haipayApi;

/**
 * 【查询退款账单】退款列表中的一项
 */
public class RefundInfoList {
}
