/*
 * Reports that tip information does not exist, passing code 000001 and a matching Chinese message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class RewardInfoNotExistsException extends BaseException {

    public RewardInfoNotExistsException() {
        super("000001", "打赏信息不存在");
    }

}
