/*
 * Holds an authorizer's app id, access and refresh tokens, an expiry kept as a String, and untyped
 * function-info maps, and is Serializable.
 */
package com.brivinia.merchant.VO.wx_public;

import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class WxPublicUserInfo implements Serializable {
    private String authorizer_appid;
    private String authorizer_access_token;
    private String expires_in;
    private String authorizer_refresh_token;
    private List<Map<String,Object>> func_info;
}
