package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * A merchant application's request to exchange an authorisation code for an access token.
 */
@Data
public class Oauth2Common {
    private String appid;
    private String secret;
    private String code;
}
