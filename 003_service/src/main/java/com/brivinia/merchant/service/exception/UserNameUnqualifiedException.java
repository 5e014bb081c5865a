/*
 * Reports a username that is not 6 to 16 digits and letters, passing code 000001 and that rule as
 * the message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class UserNameUnqualifiedException  extends BaseException{

    public UserNameUnqualifiedException() {
        super("000001", "用户名6-16位数字和字母组合");
    }
}
