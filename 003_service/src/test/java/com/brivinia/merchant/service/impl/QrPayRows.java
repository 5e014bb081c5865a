package com.brivinia.merchant.service.impl;

import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;

import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

/** Rows and signings the QR pay tests start from: merchants, stores, staff, and their WeChat/Alipay providers. */
class QrPayRows {
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() * 1000);
    private final JdbcTemplate jdbc;

    QrPayRows(JdbcTemplate jdbc) {
        this.jdbc = jdbc;
    }

    static String unique(String prefix) {
        return prefix + SEQ.incrementAndGet();
    }

    long insert(String sql, Object... args) {
        GeneratedKeyHolder keys = new GeneratedKeyHolder();
        jdbc.update(con -> {
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, keys);
        return keys.getKey().longValue();
    }

    long merchant(String subMchId, String appAuthToken) {
        return insert("insert into agent_merchant (name, sub_mch_id, app_auth_token) values (?, ?, ?)",
                unique("merchant"), subMchId, appAuthToken);
    }

    long store(long merchantId, String shopId) {
        return insert("insert into agent_store (merchant_id, store_name, shop_id) values (?, ?, ?)", merchantId, unique("store"), shopId);
    }

    long storeUser(long merchantId, long storeId) {
        return insert("insert into agent_store_user (merchant_id, store_id, realname) values (?, ?, ?)", merchantId, storeId, unique("clerk"));
    }

    long merchantUser(long merchantId, Long storeUserId, String openid) {
        return insert("insert into agent_merchant_user (merchant_id, store_user_id, username, openid) values (?, ?, ?, ?)",
                merchantId, storeUserId, unique("user"), openid);
    }

    /** Signs the merchant with a new WeChat provider, loaded as the start would load it. */
    MerchantWXIsvCommon wxSigning(long merchantId) {
        MerchantWXIsvCommon isv = new MerchantWXIsvCommon();
        isv.setId(SEQ.incrementAndGet());
        isv.setAppId(unique("wx"));
        isv.setAppSecret(unique("secret"));
        isv.setAppKey(unique("key"));
        Dictionary.WXIsv.put(isv.getId(), isv);
        insert("insert into agent_wx_pay_merchant (merchant_id, wx_isv_id) values (?, ?)", merchantId, isv.getId());
        return isv;
    }

    /** Signs the merchant with a new Alipay provider (authorised, pay open), loaded as the start would load it. */
    AgentAliIsvCommon aliSigning(long merchantId, int payStatus) {
        AgentAliIsvCommon isv = new AgentAliIsvCommon();
        long id = SEQ.incrementAndGet();
        isv.setAppid(unique("2021"));
        isv.setAliKey("private-key");
        isv.setPublicKey("public-key");
        isv.setSignType("RSA2");
        Dictionary.AliIsv.put(id, isv);
        insert("insert into agent_ali_pay_merchant (merchant_id, ali_isv_id, status, pay_status) values (?, ?, 5, ?)",
                merchantId, id, payStatus);
        return isv;
    }

    void rewardSetting(long merchantId, String... fees) {
        insert("insert into agent_reward_setting (merchant_id, reward_percent) values (?, 0.8)", merchantId);
        for (String fee : fees) {
            insert("insert into agent_reward_fixation (merchant_id, fixation_fee) values (?, ?)", merchantId, fee);
        }
    }
}
