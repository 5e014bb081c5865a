/*
 * Reports that the sub-merchant id does not exist, with code 000021 and a matching message.
 */
package com.brivinia.merchant.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class SubMchIdNotExistsException extends BaseException {

    public SubMchIdNotExistsException() {
        super("000021", "子商户号不存在");
    }
}
