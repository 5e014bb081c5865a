package com.brivinia.merchant.service.impl;

import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

/**
 * The rows the service tests start from, with fresh names: any row from column/value pairs, and the merchants, stores,
 * staff, accounts, pay orders and provider signings most tests need. Extra column/value pairs override the defaults.
 */
abstract class TestRows {
    /** Fresh numbers of at most 12 digits, so that "user" + one is a valid username (6-16 letters and digits). */
    private static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() % 1_000_000_000L * 1000);

    @Autowired protected JdbcTemplate jdbc;

    /**
     * Draws on the one sequence shared by every test in the JVM, so names stay unique across test
     * classes.
     */
    static String unique(String prefix) {
        return prefix + SEQ.incrementAndGet();
    }

    /** Inserts a row from column/value pairs (a later pair wins) and returns its id. */
    protected long insert(String table, Object... columnsAndValues) {
        // Arguments alternate as column name, then value. An odd count throws on the last name,
        // and a name that isn't a String throws ClassCastException. LinkedHashMap keeps column
        // order, and put replaces an earlier value for a repeated column.
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        // Only the given columns are written, so every other column takes its table default. The
        // id comes back as the generated key.
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingGeneratedKeyColumns("id")
                .usingColumns(row.keySet().toArray(new String[0])).executeAndReturnKey(row).longValue();
    }

    /**
     * Defaults come first and extras after, so insert's later-pair rule lets an extra override a
     * default. Defaults ("name", "merchant5") with extra ("name", "x") store "x".
     */
    private static Object[] withDefaults(Object[] extra, Object... defaults) {
        Object[] all = Arrays.copyOf(defaults, defaults.length + extra.length);
        System.arraycopy(extra, 0, all, defaults.length, extra.length);
        return all;
    }

    protected long merchant(Object... extra) {
        return insert("agent_merchant", withDefaults(extra, "name", unique("merchant")));
    }

    protected long store(long merchantId, Object... extra) {
        return insert("agent_store", withDefaults(extra, "merchant_id", merchantId, "store_name", unique("store")));
    }

    protected long storeUser(long merchantId, Long storeId, Object... extra) {
        // storeId may be null.
        return insert("agent_store_user", withDefaults(extra, "merchant_id", merchantId, "store_id", storeId, "realname", unique("clerk")));
    }

    /** A merchant user: the owner's account without a store user, a member of staff's with one. */
    protected long account(long merchantId, Long storeUserId, Object... extra) {
        return insert("agent_merchant_user", withDefaults(extra, "merchant_id", merchantId, "store_user_id", storeUserId,
                "username", unique("user")));
    }

    protected long owner(long merchantId) {
        return account(merchantId, null);
    }

    /** A member of staff (store user of type 1) with an account; returns the account id. */
    protected long staff(long merchantId, long storeId) {
        return account(merchantId, storeUser(merchantId, storeId, "type", 1));
    }

    protected long storeUserOf(long accountId) {
        // Spring throws when no account has that id.
        return jdbc.queryForObject("select store_user_id from agent_merchant_user where id = ?", Long.class, accountId);
    }

    /** A paid WeChat order made now. */
    protected long order(long merchantId, Long storeId, Long storeUserId, String amount, Object... extra) {
        // The amount is passed as a string. Type 0 and status 1 make this the paid WeChat order
        // the doc above describes.
        return insert("agent_pay_order", withDefaults(extra, "order_number", unique("N"), "merchant_id", merchantId, "store_id", storeId,
                "store_user_id", storeUserId, "order_amount", amount, "type", 0, "status", 1, "create_time", new Date(), "pay_time", new Date()));
    }

    protected String orderNumber(long orderId) {
        return jdbc.queryForObject("select order_number from agent_pay_order where id = ?", String.class, orderId);
    }

    /** Signs the merchant with a new WeChat provider, loaded as the start would load it. */
    protected MerchantWXIsvCommon wxSigning(long merchantId) {
        MerchantWXIsvCommon isv = new MerchantWXIsvCommon();
        // The id comes from the sequence rather than from a provider table. The provider exists
        // only in the dictionary and the signing row.
        isv.setId(SEQ.incrementAndGet());
        isv.setAppId(unique("wx"));
        isv.setAppSecret(unique("secret"));
        isv.setAppKey(unique("key"));
        Dictionary.WXIsv.put(isv.getId(), isv);
        insert("agent_wx_pay_merchant", "merchant_id", merchantId, "wx_isv_id", isv.getId());
        return isv;
    }

    /** Signs the merchant with a new Alipay provider (authorised; pay open at payStatus 1), loaded as the start would load it. */
    protected AgentAliIsvCommon aliSigning(long merchantId, int payStatus) {
        AgentAliIsvCommon isv = new AgentAliIsvCommon();
        long id = SEQ.incrementAndGet();
        isv.setAppid(unique("2021"));
        isv.setAliKey("private-key");
        isv.setPublicKey("public-key");
        isv.setSignType("RSA2");
        Dictionary.AliIsv.put(id, isv);
        // The id is stored only as the dictionary key and the signing row's ali_isv_id. The
        // returned object never receives it.
        insert("agent_ali_pay_merchant", "merchant_id", merchantId, "ali_isv_id", id, "status", 5, "pay_status", payStatus);
        return isv;
    }

    protected void rewardSetting(long merchantId, String... fees) {
        // One setting at 0.8, plus one fixation row per fee. With no fees only the setting is
        // written.
        insert("agent_reward_setting", "merchant_id", merchantId, "reward_percent", 0.8);
        for (String fee : fees) {
            insert("agent_reward_fixation", "merchant_id", merchantId, "fixation_fee", fee);
        }
    }
}
