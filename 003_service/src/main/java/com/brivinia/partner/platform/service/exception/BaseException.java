/*
 * Unchecked business exception that carries an error code beside its message. Both constructors
 * set the code, and the second also keeps the cause.
 */
package com.brivinia.partner.platform.service.exception;

/**
 * 业务异常基类：错误码加错误信息（非受检异常）
 */
public class BaseException extends RuntimeException {

    private final String code;

    public BaseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public BaseException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
