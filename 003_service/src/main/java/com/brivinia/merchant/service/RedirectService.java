/*
 * Returns a String for the pay QR redirect info and an id, and reports failures as BaseException.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.pay.PayQrcodeRedirectInfo;
import com.brivinia.partner.platform.service.exception.BaseException;

public interface RedirectService {

    String getPayQrcodeSendAuthUrl(PayQrcodeRedirectInfo payQrcodeRedirectInfo, String id) throws BaseException;
}
