/*
 * Reports missing Alipay service-provider information, with code 000007 and the message "service
 * provider info does not exist".
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 服务商信息不存在
 */
public class AliIsvNotExistsException extends BaseException {

    public AliIsvNotExistsException() {
        super("000007", "服务商信息不存在");
    }
}
