/*
 * Exercises the pay-page callbacks that turn a WeChat or Alipay sign-in code, or a Bestpay
 * request, together with the scanned code's user, into the data the payment page shows. Each test
 * builds a merchant with TestRows helpers and calls the service with a request from info(). It
 * then checks the echoed amount and channel, the resolved merchant, store and user, and the page
 * title. A second use of the same sign-in code is expected to fail, and an unknown user fails with
 * its own exception.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.VO.pay.PayQrcodeAuthCallbackInfo;
import com.brivinia.merchant.VO.pay.PayQrcodeDataAndTokenResult;
import com.brivinia.merchant.service.AuthCallbackService;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.MerchantUserNotExistsException;
import com.chuangjiangx.user.server.UserService;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class AuthCallbackServiceImplTest extends TestRows {

    @Autowired private AuthCallbackService service;
    @Autowired private UserService userService;

    /**
     * Request with a fixed amount "18.00" and channel 2, which the result must echo unchanged;
     * only the user id varies between calls.
     */
    private static PayQrcodeAuthCallbackInfo info(long userId) {
        PayQrcodeAuthCallbackInfo info = new PayQrcodeAuthCallbackInfo();
        info.setUserId(userId);
        info.setTotalFee("18.00");
        info.setChannel(2);
        return info;
    }

    @Test
    void payPageOfAClerksQrcodeAfterAlipaySignIn() throws Exception {
        long merchantId = merchant();
        aliSigning(merchantId, 1);
        long storeId = store(merchantId);
        long clerk = account(merchantId, storeUser(merchantId, storeId));
        // A fresh code per test, because the service rejects a code it has already exchanged, as
        // the assertThrows below shows.
        String code = unique("code");

        PayQrcodeDataAndTokenResult result = service.getAliTokenAndQrcodePayInfo(code, info(clerk));
        assertEquals(merchantId, result.getMerchantId());
        assertEquals(storeId, result.getStoreId());
        assertEquals(clerk, result.getMerchantUserId());
        assertNotNull(result.getAlipaySystemOauthTokenResponse().getUserId());
        // A clerk's code is titled with the name of the clerk's store.
        assertEquals(jdbc.queryForObject("select store_name from agent_store where id = ?", String.class, storeId), result.getTitle());
        assertEquals("18.00", result.getAmount());
        assertEquals(2, result.getChannel());
        assertThrows(ArgumentFormatWrongException.class, () -> service.getAliTokenAndQrcodePayInfo(code, info(clerk)));
        // This call reuses the spent code yet expects the user error, so the user lookup has to
        // fail before the code is exchanged.
        assertThrows(MerchantUserNotExistsException.class, () -> service.getAliTokenAndQrcodePayInfo(code, info(-1L)));
    }

    @Test
    void payPageOfTheOwnersQrcodeAfterWechatSignInOrInBestpay() throws Exception {
        long merchantId = merchant();
        wxSigning(merchantId);
        long owner = owner(merchantId);
        String name = jdbc.queryForObject("select name from agent_merchant where id = ?", String.class, merchantId);
        String code = unique("code");

        PayQrcodeDataAndTokenResult wx = service.getWXTokenAndQrcodePayInfo(code, info(owner));
        assertNotNull(wx.getWeixinToken().getOpenid());
        assertEquals(name, wx.getTitle());
        // The owner's code belongs to no store, so the title is the merchant's name and the store
        // id stays null.
        assertNull(wx.getStoreId());
        assertThrows(ArgumentFormatWrongException.class, () -> service.getWXTokenAndQrcodePayInfo(code, info(owner)));

        // Bestpay takes no sign-in code; merchant, title and amount come from the user alone.
        PayQrcodeDataAndTokenResult bestpay = service.getBestpayAndQrcodePayInfo(info(owner));
        assertEquals(merchantId, bestpay.getMerchantId());
        assertEquals(name, bestpay.getTitle());
        assertEquals("18.00", bestpay.getAmount());
        assertThrows(MerchantUserNotExistsException.class, () -> service.getBestpayAndQrcodePayInfo(info(-1L)));
        assertEquals(name, service.getQrcodePageTitle(userService.getMyInfo(owner)));
    }
}
