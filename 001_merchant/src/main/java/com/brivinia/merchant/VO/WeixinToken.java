package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * WeChat's answer to the exchange of an OAuth code (sns/oauth2/access_token); errcode and errmsg are set
 * only when it refused.
 */
@Data
public class WeixinToken {
    private String access_token;
    private Integer expires_in;
    private String refresh_token;
    private String openid;
    private String scope;
    /**
     * Integer, so it stays null on success; check it before using openid.
     */
    private Integer errcode;
    private String errmsg;
}
