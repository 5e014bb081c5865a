package com.brivinia.merchant.service.impl;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

/**
 * Rows for the order tests: merchants, stores, staff, accounts and pay orders, each with fresh ids.
 */
@SpringBootTest
abstract class OrderTestData {

    static final Charset GBK = Charset.forName("GBK");

    @Autowired protected JdbcTemplate jdbc;

    /** Inserts a row from column/value pairs and returns its id. */
    protected long insert(String table, Object... pairs) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put((String) pairs[i], pairs[i + 1]);
        }
        return new SimpleJdbcInsert(jdbc).withTableName(table).usingColumns(row.keySet().toArray(new String[0])).usingGeneratedKeyColumns("id").executeAndReturnKey(row).longValue();
    }

    protected long merchant() {
        return insert("agent_merchant", "name", "m" + System.nanoTime());
    }

    protected long store(long merchantId) {
        return insert("agent_store", "merchant_id", merchantId, "store_name", "s" + System.nanoTime());
    }

    /** A store user (staff) with its account; returns the account id. */
    protected long staff(long merchantId, long storeId) {
        long storeUserId = insert("agent_store_user", "merchant_id", merchantId, "store_id", storeId, "realname", "r" + System.nanoTime(), "type", 1);
        return insert("agent_merchant_user", "merchant_id", merchantId, "store_user_id", storeUserId);
    }

    protected long owner(long merchantId) {
        return insert("agent_merchant_user", "merchant_id", merchantId);
    }

    protected long storeUserOf(long accountId) {
        return jdbc.queryForObject("select store_user_id from agent_merchant_user where id = ?", Long.class, accountId);
    }

    /** A paid WeChat order made now; extra column/value pairs override. */
    protected long order(long merchantId, Long storeId, Long storeUserId, String amount, Object... extra) {
        Object[] base = {"order_number", "N" + System.nanoTime(), "merchant_id", merchantId, "store_id", storeId,
                "store_user_id", storeUserId, "order_amount", amount, "type", 0, "status", 1, "create_time", new Date(), "pay_time", new Date()};
        Object[] all = new Object[base.length + extra.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(extra, 0, all, base.length, extra.length);
        return insert("agent_pay_order", all);
    }

    protected String orderNumber(long orderId) {
        return jdbc.queryForObject("select order_number from agent_pay_order where id = ?", String.class, orderId);
    }
}
