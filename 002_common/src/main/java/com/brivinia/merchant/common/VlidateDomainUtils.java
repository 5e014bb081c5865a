/*
 * Throws BaseException with code 500001 when the invoice host is empty or the UrlUtils connection
 * test returns 404.
 */
package com.brivinia.merchant.common;

import com.chuangjiangx.commons.UrlUtils;
import com.brivinia.partner.platform.service.exception.BaseException;

import org.apache.commons.lang3.StringUtils;

public class VlidateDomainUtils {
  public static void vliDateDomain(String invoiceHost) throws BaseException {
    if (StringUtils.isEmpty(invoiceHost) || UrlUtils.testWsdlConnection(invoiceHost) == 404) {
      throw new BaseException("500001", "发票服务运行异常,请稍后再试");
    }
  }
}
