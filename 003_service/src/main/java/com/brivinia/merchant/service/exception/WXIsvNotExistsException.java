/*
 * Reports missing WeChat service-provider information, with code 000007, the same code and message
 * as AliIsvNotExistsException.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 服务商信息不存在
 */
public class WXIsvNotExistsException extends BaseException {

    public WXIsvNotExistsException() {
        super("000007", "服务商信息不存在");
    }
}
