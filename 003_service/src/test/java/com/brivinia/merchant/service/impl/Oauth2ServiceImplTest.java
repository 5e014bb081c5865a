/*
 * Walks the sign-in of a merchant application end to end. The appid is checked, a code is issued
 * inside a redirect URL, and that code is traded with the app secret for an access token. Failures
 * of the exchange come back as errmsg text in the TokenResponse rather than as exceptions. An
 * unknown appid is the exception: it throws Oauth2Exception. The test also ages the stored code in
 * the database to reach the expiry branch.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.merchant.VO.Oauth2Common;
import com.brivinia.merchant.VO.TokenResponse;
import com.brivinia.merchant.service.Oauth2Service;
import com.brivinia.merchant.service.exception.Oauth2Exception;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class Oauth2ServiceImplTest extends TestRows {

    @Autowired private Oauth2Service service;

    /**
     * Wraps accessToken with a fresh TokenResponse; the long user id is narrowed to the int the
     * service takes.
     */
    private TokenResponse exchange(String appid, String secret, String code, long userId) {
        Oauth2Common request = new Oauth2Common();
        request.setAppid(appid);
        request.setSecret(secret);
        request.setCode(code);
        return service.accessToken(request, new TokenResponse(), (int) userId);
    }

    @Test
    void applicationSignsAUserInWithACodeThenAToken() throws Exception {
        long merchantId = merchant();
        String appid = unique("app");
        insert("agent_merchant_application", "merchant_id", merchantId, "app_id", appid, "app_secret", "s3", "status", 1);
        long userId = account(merchantId, null, "openid", "o-owner");

        service.queryAppid(appid);
        assertThrows(Oauth2Exception.class, () -> service.queryAppid(unique("app")));
        String redirect = service.getCode("http://127.0.0.1:9/app", "st", appid);
        assertTrue(redirect.startsWith("http://127.0.0.1:9/app/?code=") && redirect.endsWith("&state=st"), redirect);
        // The code sits between "code=" (5 characters, hence + 5) and "&state", e.g.
        // ".../app/?code=abc&state=st" yields "abc".
        String code = redirect.substring(redirect.indexOf("code=") + 5, redirect.indexOf("&state"));

        // A wrong secret and an unknown code each produce their own message instead of a token.
        assertEquals("APP应用验证不通过.", exchange(appid, "wrong", code, userId).getErrmsg());
        assertEquals("Appid对应的Code不匹配.", exchange(appid, "s3", "nocode", userId).getErrmsg());
        TokenResponse token = exchange(appid, "s3", code, userId);
        assertNull(token.getErrcode());
        assertNotNull(token.getAccess_token());
        assertEquals("o-owner", token.getOpenid());
        // 63072000 seconds is 2 × 365 × 86400, two years of 365 days.
        assertEquals(63072000L, token.getExpires_in());
        // The issued token is saved on the row of the code it was exchanged for.
        assertEquals(token.getAccess_token(), jdbc.queryForObject("select access_token from agent_access_token where code = ?", String.class, code));

        // Moving code_expire_time into the past makes the same, once valid, code fail as expired.
        jdbc.update("update agent_access_token set code_expire_time = '2000-01-01' where code = ?", code);
        assertEquals("code已过期", exchange(appid, "s3", code, userId).getErrmsg());
    }
}
