package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * The answer to a token request: the token, its lifetime in seconds and the user's openid, or errcode and
 * errmsg.
 */
@Data
public class TokenResponse {
    /**
     * Named after the answer's keys, so the fields stay in snake case.
     */
    private String access_token;
    private Long expires_in;
    private String openid;
    private String errcode;
    private String errmsg;
}
