/*
 * Reports that the tip settings have no split ratio, with the eight-character code 00000100.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class RewardException extends BaseException {

	public RewardException() {
		super("00000100", "打赏设置中,未设置分账比例");
	}

}
