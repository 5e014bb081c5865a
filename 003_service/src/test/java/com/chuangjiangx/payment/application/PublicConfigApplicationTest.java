package com.chuangjiangx.payment.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brivinia.merchant.MerchantApplication;
import com.chuangjiangx.domain.merchant.model.MerchantId;
import com.chuangjiangx.domain.merchant.model.StoreId;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.chuangjiangx.domain.payment.qrcode.QrcodeId;
import com.chuangjiangx.domain.shared.model.PayEntry;
import com.chuangjiangx.payment.application.command.PublicConfigCommand;
import com.chuangjiangx.payment.application.result.PublicConfigResult;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = MerchantApplication.class)
class PublicConfigApplicationTest {

    @Autowired private PublicConfigApplication publicConfigApplication;
    @Autowired private JdbcTemplate jdbc;

    private long signWeChat(long merchantId) {
        long isvId = System.nanoTime();
        MerchantWXIsvCommon isv = new MerchantWXIsvCommon();
        isv.setId(isvId);
        isv.setAppId("wx" + isvId);
        isv.setAppSecret("secret" + isvId);
        Dictionary.WXIsv.put(isvId, isv);
        jdbc.update("insert into agent_wx_pay_merchant (merchant_id, wx_isv_id) values (?, ?)", merchantId, isvId);
        return isvId;
    }

    @Test
    void publicConfigGivesTheWeChatAppOfTheMerchantsProvider() {
        long merchantId = System.nanoTime();
        long isvId = signWeChat(merchantId);
        PublicConfigResult result = publicConfigApplication.publicConfig(new PublicConfigCommand(
                new MerchantId(merchantId), PayEntry.WXPAY, new StoreId(3L), new QrcodeId(4L), "order-1", BigDecimal.TEN));
        assertEquals("wx" + isvId, result.getAppId());
        assertEquals("secret" + isvId, result.getSecret());
        assertNull(result.getUrl());
        // not signed with Alipay
        assertNull(publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.ALIPAY)));
    }

    @Test
    void publicConfigGivesTheAlipayAppAndKeysOfTheMerchantsProvider() {
        long merchantId = System.nanoTime();
        long isvId = System.nanoTime();
        AgentAliIsvCommon isv = new AgentAliIsvCommon();
        isv.setAppid("ali" + isvId);
        isv.setAliKey("private" + isvId);
        isv.setPublicKey("public" + isvId);
        isv.setSignType("RSA2");
        Dictionary.AliIsv.put(isvId, isv);
        jdbc.update("insert into agent_ali_pay_merchant (merchant_id, ali_isv_id, status, pay_status) values (?, ?, 5, 1)",
                merchantId, isvId);
        PublicConfigResult result = publicConfigApplication.publicConfig(new PublicConfigCommand(
                new MerchantId(merchantId), PayEntry.ALIPAY, new StoreId(0L), BigDecimal.ONE, "openid-1"));
        assertEquals("ali" + isvId, result.getAppId());
        assertEquals("private" + isvId, result.getAliKey());
        assertEquals("public" + isvId, result.getPublicKey());
        assertEquals("RSA2", result.getSignType());
    }

    @Test
    void publicConfigHasNoWeChatAppWhenTheMerchantIsSignedTwice() {
        long merchantId = System.nanoTime();
        signWeChat(merchantId);
        signWeChat(merchantId);
        assertNull(publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.WXPAY)));
    }
}
