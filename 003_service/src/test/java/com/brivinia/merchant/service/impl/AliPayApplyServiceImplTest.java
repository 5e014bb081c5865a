/*
 * Exercises AliPayApplyService against the database and the AlipayInterface bean. Before each test
 * a fresh provider entry is put into the shared Dictionary.AliIsv map under a nanosecond id, and a
 * merchant with a password account is created. The helpers build on each other: signing() inserts
 * a signing row, authorised() adds an auth code on top of it and rereads the row, and token()
 * reads the merchant's stored app auth token. Assertions compare service results with direct JDBC
 * reads, or with what the AlipayInterface bean answers for the same token and provider.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.merchant.common.DateUtils;
import com.brivinia.merchant.sal.AlipayInterface;
import com.brivinia.merchant.service.AliPayApplyService;
import com.brivinia.merchant.service.exception.IllegalOperationException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.partner.platform.dao.AgentAliPayMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentPayMerchantChannelMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.service.exception.BaseException;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.Dictionary;

import java.net.URLEncoder;
import java.util.Date;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

@SpringBootTest
class AliPayApplyServiceImplTest extends TestRows {

    @Autowired private AliPayApplyService aliPayApplyService;
    @Autowired private AlipayInterface alipay;
    @Autowired private AgentAliPayMerchantMapper signingMapper;
    @Autowired private AgentMerchantMapper merchantMapper;
    @Value("#{configProperties['alipay.openauth.T']}") private String openauthT;
    @Value("#{configProperties['alipay.openauth.W']}") private String openauthW;
    @Value("${alipay.openauth.returnURL}") private String returnURL;

    private long isvId;
    private AgentAliIsvCommon isv;
    private Long merchantId;
    private Long userId;

    @BeforeEach
    void merchantOfALoadedProvider() {
        isvId = System.nanoTime();
        isv = new AgentAliIsvCommon();
        isv.setAppid("app" + isvId);
        Dictionary.AliIsv.put(isvId, isv);
        merchantId = merchant();
        userId = account(merchantId, null, "password", DigestUtils.md5Hex("secret1"));
    }

    /**
     * Requires the service to report exactly one row written; later callers read the id that the
     * insert leaves on the same object.
     */
    private AgentAliPayMerchant signing() {
        AgentAliPayMerchant signing = new AgentAliPayMerchant();
        signing.setMerchantId(merchantId);
        signing.setAliIsvId(isvId);
        assertEquals(1, aliPayApplyService.insertMerchantIdAndId(signing));
        return signing;
    }

    /** A signing the merchant has authorised with the code "code" + isvId. */
    private AgentAliPayMerchant authorised() throws Exception {
        // The code is sent with the provider's appid rather than a signing id. The row is read
        // again afterwards because the call changes status and pay status in the database, not in
        // the local object.
        AgentAliPayMerchant signing = signing();
        aliPayApplyService.updateAppAuthCode(merchantId, isv.getAppid(), "code" + isvId);
        return signingMapper.selectByPrimaryKey(signing.getId());
    }

    private String token() {
        return merchantMapper.selectByPrimaryKey(merchantId).getAppAuthToken();
    }

    @Test
    void insertMerchantIdAndIdWritesTheSigningAndChannel4() {
        AgentAliPayMerchant signing = signing();
        assertEquals(merchantId, signingMapper.selectByPrimaryKey(signing.getId()).getMerchantId());
        // Besides the signing, the insert must leave a channel row with pay_channel_id 4 and
        // is_signed 1 for the merchant.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select is_signed from agent_pay_merchant_channel "
                + "where merchant_id = ? and pay_channel_id = 4", Integer.class, merchantId));
    }

    @Test
    void insertMerchantIdAndIdReportsAFailedChannelInsertAndKeepsNoSigning() {
        // The injected bean may be a Spring proxy, and the mapper field lives on the target
        // object, so the field is read and replaced there.
        Object service = AopTestUtils.getTargetObject(aliPayApplyService);
        Object channels = ReflectionTestUtils.getField(service, "agentPayMerchantChannelMapper");
        // The cast from a lambda compiles only because the mapper interface has a single abstract
        // method; every insert through it throws.
        ReflectionTestUtils.setField(service, "agentPayMerchantChannelMapper",
                (AgentPayMerchantChannelMapper) record -> { throw new IllegalStateException("channel insert failed"); });
        try {
            AgentAliPayMerchant signing = new AgentAliPayMerchant();
            signing.setMerchantId(merchantId);
            signing.setAliIsvId(isvId);
            assertThrows(IllegalStateException.class, () -> aliPayApplyService.insertMerchantIdAndId(signing));
        } finally {
            // Restoring the real mapper in finally keeps it in place for the other tests that
            // share this Spring context, even when the assertion fails.
            ReflectionTestUtils.setField(service, "agentPayMerchantChannelMapper", channels);
        }
        // No signing row for the merchant shows that the signing write did not outlive the failed
        // channel insert.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from agent_ali_pay_merchant where merchant_id = ?",
                Integer.class, merchantId));
    }

    @Test
    void getAliPayTokenBuildsTheAuthorisationUrlOfTheMerchantsProvider() throws Exception {
        signing();
        String url = aliPayApplyService.getAliPayToken(userId);
        // Expected prefix: the T fragment, the provider's appid, the W fragment, the URL-encoded
        // return address, then the merchant id and "&times=".
        String start = openauthT + isv.getAppid() + openauthW + URLEncoder.encode(returnURL, "UTF-8") + merchantId + "&times=";
        // The tail must be exactly 13 digits, the length of a current epoch time in milliseconds;
        // the URL itself is the failure message.
        assertTrue(url.startsWith(start) && url.substring(start.length()).matches("\\d{13}"), url);
        // A user id with no account gives null instead of a URL.
        assertNull(aliPayApplyService.getAliPayToken(-1L));
    }

    @Test
    void updateAppAuthCodeStoresTokenRefreshTokenAndOpensTheSigning() throws Exception {
        AgentAliPayMerchant signing = authorised();
        // The stored token is checked through the AlipayInterface bean, which must call it valid
        // for the same provider.
        assertEquals("valid", alipay.refAppAuthTokenState(token(), isv));
        assertNotNull(merchantMapper.selectByPrimaryKey(merchantId).getAliUserId());
        Date expires = jdbc.queryForObject("select expires_time from agent_ali_refresh_token where merchant_id = ?",
                Date.class, merchantId);
        // the refresh token lives 32140800 s (372 days) at the stand-in, the auth token 365 days
        assertEquals(372, DateUtils.daysBetween(new Date(), expires));
        // After authorisation the signing has status 5 and pay status 1, the values openAlipay and
        // merchantApplyState are later checked against.
        assertEquals(Byte.valueOf((byte) 5), signing.getStatus());
        assertEquals(Byte.valueOf((byte) 1), signing.getPayStatus());
        // Sending the same auth code a second time is refused with OtherException.
        assertThrows(OtherException.class, () -> aliPayApplyService.updateAppAuthCode(merchantId, isv.getAppid(), "code" + isvId));
    }

    @Test
    void merchantApplyStateRechecksASigningToReauthorise() throws Exception {
        authorised();
        // Status 6 is the state the revoked-token test produces; merchantApplyState must bring it
        // back to 5 and fill the shop id that the bean returns for the token.
        jdbc.update("update agent_ali_pay_merchant set status = 6 where merchant_id = ?", merchantId);
        AgentAliPayMerchant param = new AgentAliPayMerchant();
        param.setMerchantId(merchantId);
        AgentAliPayMerchant state = aliPayApplyService.merchantApplyState(param);
        assertEquals(Byte.valueOf((byte) 5), state.getStatus());
        assertEquals(alipay.getShopId(token(), isv), state.getShopId());
    }

    @Test
    void refAppAuthTokenStateMarksARevokedTokenForReauthorisation() throws Exception {
        AgentAliPayMerchant signing = signing();
        // Replacing the stored token with a value prefixed "revoked" makes the service's state
        // check end with the signing at status 6.
        jdbc.update("update agent_merchant set app_auth_token = ? where id = ?", "revoked" + isvId, merchantId);
        aliPayApplyService.refAppAuthTokenState(merchantId);
        assertEquals(Byte.valueOf((byte) 6), signingMapper.selectByPrimaryKey(signing.getId()).getStatus());
    }

    @Test
    void initShopIdFillsTheShopOfAuthorisedSignings() throws Exception {
        authorised();
        // signings other tests leave for merchants that have no row would stop the sweep (no merchant, no token)
        jdbc.update("update agent_ali_pay_merchant p left join agent_merchant m on m.id = p.merchant_id set p.status = 0 "
                + "where p.status = 5 and m.id is null");
        // At least one, not exactly one, because authorised signings of other merchants in the
        // shared database are filled by the same sweep.
        assertTrue(aliPayApplyService.initShopId() >= 1);
        assertEquals(alipay.getShopId(token(), isv), jdbc.queryForObject(
                "select shop_id from agent_ali_pay_merchant where merchant_id = ?", String.class, merchantId));
    }

    @Test
    void openAlipayOpensAnAuthorisedSigningOfTheMerchantOnly() throws Exception {
        AgentAliPayMerchant signing = signing();
        // Status 6 is refused; status 5 with a different merchant id is also refused; only status
        // 5 with the owning merchant sets pay status 1.
        jdbc.update("update agent_ali_pay_merchant set status = 6 where id = ?", signing.getId());
        assertThrows(IllegalOperationException.class, () -> aliPayApplyService.openAlipay(merchantId, signing.getId()));
        jdbc.update("update agent_ali_pay_merchant set status = 5 where id = ?", signing.getId());
        assertThrows(IllegalOperationException.class, () -> aliPayApplyService.openAlipay(merchantId + 1, signing.getId()));
        aliPayApplyService.openAlipay(merchantId, signing.getId());
        assertEquals(Byte.valueOf((byte) 1), signingMapper.selectByPrimaryKey(signing.getId()).getPayStatus());
    }

    @Test
    void passwordCheckComparesTheMd5OfThePassword() {
        aliPayApplyService.passwordCheck(userId, "secret1");
        // A wrong password raises BaseException with code "00002" rather than returning a result.
        assertEquals("00002", assertThrows(BaseException.class, () -> aliPayApplyService.passwordCheck(userId, "secret2")).getCode());
    }
}
