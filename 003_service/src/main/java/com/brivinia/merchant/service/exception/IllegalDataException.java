/*
 * Reports bad data and asks the user to contact the platform, using code 080000.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class IllegalDataException extends BaseException {
    public IllegalDataException() {
        super("080000", "数据错误, 请联系平台进行处理");
    }
}
