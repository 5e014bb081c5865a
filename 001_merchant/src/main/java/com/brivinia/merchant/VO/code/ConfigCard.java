package com.brivinia.merchant.VO.code;

import lombok.Data;

/**
 * WeChat JS-SDK config for a card page. The field names are the signed keys (appid and signature
 * aside), so it holds only String fields.
 */
@Data
public class ConfigCard {
    private String appid;
    private String timestamp;
    private String noncestr;
    private String url;
    /**
     * Snake case, because the key is signed under this exact name.
     */
    private String jsapi_ticket;
    /**
     * The signature over the other keys, appid aside.
     */
    private String signature;
}
