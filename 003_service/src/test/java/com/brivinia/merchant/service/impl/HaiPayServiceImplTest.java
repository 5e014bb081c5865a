/*
 * Checks how the HaiPay service resolves merchant applications, merchant accounts and commission
 * splits. Key lookup and the status check share one rule: an application passes only with status
 * 2. Any other status, an unknown app id or a null application raises UnauthorizedException. The
 * commission cases pin getCommissionCommon's outputs for several combinations of rates, some given
 * as -1.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.VO.CommissionCommon;
import com.brivinia.merchant.service.HaiPayService;
import com.brivinia.merchant.service.exception.haipay.UnauthorizedException;
import com.chuangjiangx.payment.query.order.dto.MerchantApplicationCommon;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class HaiPayServiceImplTest extends TestRows {

    @Autowired private HaiPayService haiPayService;

    @Test
    void getMerchantKeyGivesOutOnlyAnApprovedApplication() throws Exception {
        // nanoTime makes both app ids unique to this run; the status 1 one plays the pending
        // application.
        String approved = "app" + System.nanoTime();
        String pending = "app" + System.nanoTime();
        insert("agent_merchant_application", "merchant_id", 1L, "app_id", approved, "app_key", "key-" + approved, "status", 2);
        insert("agent_merchant_application", "merchant_id", 1L, "app_id", pending, "app_key", "key-" + pending, "status", 1);

        assertEquals("key-" + approved, haiPayService.getMerchantKey(approved).getAppKey());
        assertThrows(UnauthorizedException.class, () -> haiPayService.getMerchantKey(pending));
        // An unknown app id fails the same way as an unapproved one.
        assertThrows(UnauthorizedException.class, () -> haiPayService.getMerchantKey("none" + approved));
    }

    @Test
    void checkApplicationStatusLetsOnlyStatusTwoPass() {
        MerchantApplicationCommon application = new MerchantApplicationCommon();
        application.setStatus((byte) 2);
        haiPayService.checkApplicationStatus(application);
        application.setStatus((byte) 3);
        assertThrows(UnauthorizedException.class, () -> haiPayService.checkApplicationStatus(application));
        // A null application is refused rather than passed.
        assertThrows(UnauthorizedException.class, () -> haiPayService.checkApplicationStatus(null));
    }

    @Test
    void getOpenidAndGetMerchantUserFindTheMerchantsAccounts() throws Exception {
        // nanoTime serves as a merchant id, so no other account belongs to this merchant.
        long merchantId = System.nanoTime();
        String openid = "o" + merchantId;
        // This account has a store user id, and its openid must not be returned; the account with
        // a null store user id is the one getOpenid yields.
        account(merchantId, 5L, "openid", "staff" + merchantId);
        long owner = account(merchantId, null, "openid", openid);

        assertEquals(openid, haiPayService.getOpenid(merchantId));
        assertEquals(Long.valueOf(owner), haiPayService.getMerchantUser(merchantId, openid).getId());
        // An openid only matches within its own merchant, and a null openid finds nothing.
        assertNull(haiPayService.getMerchantUser(merchantId + 1, openid));
        assertNull(haiPayService.getMerchantUser(merchantId, null));
    }

    /**
     * assertEquals on doubles compares exactly with no delta, so the expected values must equal
     * the service's arithmetic bit for bit.
     */
    private void assertSplit(double prorata, double subProrata, CommissionCommon split) {
        assertEquals(prorata, split.getProrata());
        assertEquals(subProrata, split.getSubProrata());
    }

    @Test
    void getCommissionCommonSplitsTheRateBetweenAgentAndPartner() {
        // With the first three inputs at -1, the fourth rate goes wholly to prorata; with a first
        // rate of 0.7, above 0.6, prorata drops to 0.0 and subProrata gets 0.6.
        assertSplit(0.6, -1.0, haiPayService.getCommissionCommon(-1.0, -1.0, -1.0, 0.6));
        assertSplit(0.0, 0.6, haiPayService.getCommissionCommon(0.7, -1.0, -1.0, 0.6));
        // 0.6 less the first rate 0.2 leaves 0.4 for prorata, and subProrata gets that 0.2.
        assertSplit(0.4, 0.2, haiPayService.getCommissionCommon(0.2, 0.6, -1.0, 0.6));
        assertSplit(0.3, -1.0, haiPayService.getCommissionCommon(-1.0, 0.6, 0.3, 0.6));
        // Here 0.3 - 0.2 = 0.1 goes to prorata with subProrata 0.2; the last case gives 0.18 and
        // 0.12, which sum to the third rate 0.3.
        assertSplit(0.1, 0.2, haiPayService.getCommissionCommon(0.2, -1.0, 0.3, 0.6));
        assertSplit(0.20001, 0.09999, haiPayService.getCommissionCommon(0.2, 0.6, 0.3, 0.6));
        assertSplit(0.18, 0.12, haiPayService.getCommissionCommon(0.2, 0.3, 0.3, 0.6));
    }
}
