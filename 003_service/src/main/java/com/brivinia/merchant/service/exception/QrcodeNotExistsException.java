/*
 * Reports that a QR code does not exist, with code 000010 and a matching Chinese message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class QrcodeNotExistsException extends BaseException {

    public QrcodeNotExistsException() {
        super("000010", "二维码不存在");
    }

}
