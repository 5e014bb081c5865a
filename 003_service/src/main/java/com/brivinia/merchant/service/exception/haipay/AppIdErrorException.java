/*
 * A ParameterException with a fixed message, so it always carries code 300.
 */
package com.brivinia.merchant.service.exception.haipay;

/**
 * appid错误异常
 *
 * 
 */
public class AppIdErrorException extends ParameterException {

    public AppIdErrorException() {
        super("appid错误");
    }
}
