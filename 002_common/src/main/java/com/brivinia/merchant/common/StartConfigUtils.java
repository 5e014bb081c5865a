package com.brivinia.merchant.common;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class StartConfigUtils {

  /**
   * Each property falls back to an empty string when it is not configured.
   */
  @Value("${client.api.domain:}")
  public String clientApi;

  @Value("${invoice.api.domain:}")
  public String invoiceApi;

  @Value("${poly.pay.customer.appid:}")
  public String appId;

  @Value("${poly.pay.customer.secret:}")
  public String appSecret;
}
