/*
 * Builds order numbers from an optional prefix and connector, a timestamp to the second, and a
 * five-digit counter drawn from the shared static AtomicLong.
 */
package com.brivinia.merchant.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

/**
 * @描述：生成序列号（流水号、交易号）
 */
public class SerialNum {

	public static AtomicLong seq = new AtomicLong(0);

	public static final String ORDER_REQ_TRAN_SEQ = "orderreq";

	/**
	 * 生成单号：前缀 + 连接符 + 时间戳 + 5位序号
	 * @param prefix 前缀，为空时省略
	 * @param connector 连接符，为空时省略
	 * @return 单号
	 */
	public static synchronized String getOrderNo(String prefix, String connector) {
		long seqValue = seq.incrementAndGet();
		// The counter wraps into 0–99999, e.g. 100001 becomes 1 and is padded to "00001".
		seqValue = seqValue % 100000;
		String timestampStr = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
		StringBuilder orderNo = new StringBuilder();
		if (!StringUtils.isBlank(prefix)) {
			orderNo.append(prefix);
		}
		// The connector is checked on its own, so it is appended even when the prefix is blank.
		if (!StringUtils.isBlank(connector)) {
			orderNo.append(connector);
		}
		orderNo.append(timestampStr).append(StringUtils.leftPad(String.valueOf(seqValue), 5, "0"));
		return orderNo.toString();

	}
}
