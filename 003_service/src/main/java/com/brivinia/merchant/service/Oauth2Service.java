/*
 * Declares three OAuth2 steps: check an appid, produce a String from redirect_uri, state and
 * appId, and fill a TokenResponse for a merchant user.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.Oauth2Common;
import com.brivinia.merchant.VO.TokenResponse;

public interface Oauth2Service {

    void queryAppid(String appid) throws Exception;

    String getCode(String redirect_uri, String state, String appId);

    TokenResponse accessToken(Oauth2Common oauth2Common, TokenResponse tokenResponse, Integer merchantUserId);
}
