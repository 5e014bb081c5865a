/*
 * Business exception that passes its error code and message straight to BaseException and adds no
 * state of its own.
 */
package com.chuangjiangx.domain.product.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 产品已停用或不存在。
 */
public class ProductEnableException extends BaseException {

    public ProductEnableException(String code, String message) {
        super(code, message);
    }
}
