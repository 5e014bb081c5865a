/*
 * MyBatis operations for a code-and-token flow: checking an appid, storing a code with its expiry,
 * finding token rows by appid and code, matching applications by appid and secret, reading a
 * merchant user's openid, and saving a token with its expiry against a code and openid.
 */
package com.brivinia.merchant.dao;

import com.brivinia.partner.platform.model.AgentAccessToken;
import com.brivinia.partner.platform.model.AgentMerchantApplication;
import org.apache.ibatis.annotations.Param;

import java.util.Date;
import java.util.List;

public interface AgentOauth2CommonMaper {
    String queryAppid(String appid);

    int addCode(@Param("code") String code, @Param("codeExpireTime") Date codeExpireTime, @Param("appId") String appId);

    List<AgentAccessToken> getAppIdAndCode(@Param("appid") String appid, @Param("code") String code);

    List<AgentMerchantApplication> getAgentMerchantApplication(@Param("appid") String appid, @Param("secret") String secret);

    String QueryOpenid(Integer merchantUserId);

    int addToken(@Param("code") String code, @Param("openid") String openid, @Param("token") String token,
                 @Param("accessTokenExpireTime") Date accessTokenExpireTime);
}
