/*
 * Reports that a QR code already exists, with code 000011 and a matching Chinese message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class QrcodeAlreadyExistsException extends BaseException {

    public QrcodeAlreadyExistsException() {
        super("000011", "二维码已存在");
    }

}
