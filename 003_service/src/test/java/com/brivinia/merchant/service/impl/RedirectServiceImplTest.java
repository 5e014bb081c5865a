/*
 * Checks how RedirectService.getPayQrcodeSendAuthUrl sends a scanned payment code to a sign-in
 * page chosen by the user agent. Alipay and WeChat agents get their OAuth authorize URLs wrapping
 * an encoded callback, a Bestpay agent goes straight to its callback, and other agents or expired
 * scans raise exceptions. The callback query is built from the scan's user id, fee and channel,
 * plus the code id given as the second argument.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.VO.pay.PayQrcodeRedirectInfo;
import com.brivinia.merchant.service.RedirectService;
import com.brivinia.merchant.service.exception.BrowserException;
import com.brivinia.merchant.service.exception.PayQrcodeTimeOutException;

import java.net.URLEncoder;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class RedirectServiceImplTest extends TestRows {

    @Autowired private RedirectService service;

    /**
     * The end time is validFor ms from now, so -1000 gives a scan that ended one second ago.
     */
    private static PayQrcodeRedirectInfo scan(long userId, String ua, long validFor) {
        PayQrcodeRedirectInfo info = new PayQrcodeRedirectInfo();
        info.setUserId(userId);
        info.setEndTime(System.currentTimeMillis() + validFor);
        info.setUserAgent(ua);
        info.setTotalFee("7.50");
        info.setChannel(2);
        return info;
    }

    @Test
    void payQrcodeSendsEachBrowserToItsSignIn() throws Exception {
        long merchantId = merchant();
        String wxApp = wxSigning(merchantId).getAppId();
        String aliApp = aliSigning(merchantId, 1).getAppid();
        long userId = account(merchantId, storeUser(merchantId, store(merchantId)), "openid", "o-clerk");
        // The expected callback order is userId, totalFee, channel, then id; the id is the second
        // argument to the call, not a field of the scan.
        String callback = "userId=" + userId + "&totalFee=7.50&channel=2&id=q9";

        assertEquals("http://127.0.0.1:8080/alipay/oauth2/publicAppAuthorize.htm?app_id=" + aliApp + "&scope=auth_base&redirect_uri="
                        + URLEncoder.encode("http://127.0.0.1:8080/pay/callback/ali?" + callback, "UTF-8"),
                service.getPayQrcodeSendAuthUrl(scan(userId, "Mozilla/5.0 AliApp(AP/10.1)", 60000), "q9"));
        assertEquals("http://127.0.0.1:8080/wx/oauth2/authorize?appid=" + wxApp + "&redirect_uri="
                        + URLEncoder.encode("http://127.0.0.1:8080/pay/callback/wx?" + callback, "UTF-8")
                        + "&response_type=code&scope=snsapi_base&state=STATE#wechat_redirect",
                service.getPayQrcodeSendAuthUrl(scan(userId, "Mozilla/5.0 MicroMessenger/8.0", 60000), "q9"));
        // Bestpay has no authorize step: the callback URL is returned as it is, not encoded.
        assertEquals("http://127.0.0.1:8080/pay/callback/bestpay?" + callback,
                service.getPayQrcodeSendAuthUrl(scan(userId, "Bestpay/7.0", 60000), "q9"));
        assertThrows(BrowserException.class, () -> service.getPayQrcodeSendAuthUrl(scan(userId, "Firefox", 60000), "q9"));
        // The expired scan fails even with a WeChat agent, so the time check does not depend on
        // the browser.
        assertThrows(PayQrcodeTimeOutException.class,
                () -> service.getPayQrcodeSendAuthUrl(scan(userId, "MicroMessenger", -1000), "q9"));

        // For the owner of a new merchant set up here with no signings, the call returns null
        // rather than throwing.
        long unsigned = owner(merchant());
        assertNull(service.getPayQrcodeSendAuthUrl(scan(unsigned, "MicroMessenger", 60000), null));
    }
}
