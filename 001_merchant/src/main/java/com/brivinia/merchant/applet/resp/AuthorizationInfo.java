/*
 * Carries the credentials of one authorizer: its app id, an access token with its expires_in
 * value, a refresh token and a list of FuncInfo entries. The field names use the same snake_case
 * as the keys in the class comment. The explicit getters and setters take the place of the ones
 * @Data would generate.
 */
package com.brivinia.merchant.applet.resp;

import java.util.List;

import lombok.Data;

@Data
public class AuthorizationInfo {
    /**
     * authorizer_appid : YOUR_AUTHORIZER_APPID
     * authorizer_access_token : YOUR_AUTHORIZER_ACCESS_TOKEN
     * expires_in : 7200
     * authorizer_refresh_token : YOUR_AUTHORIZER_REFRESH_TOKEN
     * func_info : []
     */

    private String authorizer_appid;
    private String authorizer_access_token;
    /**
     * Boxed, so it stays null when no value was set instead of reading as zero.
     */
    private Integer expires_in;
    private String authorizer_refresh_token;
    private List<FuncInfo> func_info;

    public String getAuthorizer_appid() {
        return authorizer_appid;
    }

    public String getAuthorizer_access_token() {
        return authorizer_access_token;
    }

    public Integer getExpires_in() {
        return expires_in;
    }

    public String getAuthorizer_refresh_token() {
        return authorizer_refresh_token;
    }

    public List<FuncInfo> getFunc_info() {
        return func_info;
    }

    public void setAuthorizer_appid(String authorizer_appid) {
        this.authorizer_appid = authorizer_appid;
    }

    public void setAuthorizer_access_token(String authorizer_access_token) {
        this.authorizer_access_token = authorizer_access_token;
    }

    public void setExpires_in(Integer expires_in) {
        this.expires_in = expires_in;
    }

    public void setAuthorizer_refresh_token(String authorizer_refresh_token) {
        this.authorizer_refresh_token = authorizer_refresh_token;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getFunc_info.
     */
    public void setFunc_info(List<FuncInfo> func_info) {
        this.func_info = func_info;
    }
}
