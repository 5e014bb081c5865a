package com.brivinia.merchant.service.impl;

import com.brivinia.merchant.VO.MerchantQrcodeCommon;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Rows the QR code tests share: a fresh merchant with stores A and B, a staff member in each (plus a second in A),
 * the owner's account and the account of staff member a1 (the manager of A).
 */
abstract class QrcodeRows extends TestRows {
    /**
     * The merchant id comes from the nano time and is part of the store names, so every test gets
     * rows of its own.
     */
    protected long merchantId;
    protected Long storeA, storeB, a1, a2, b1, owner, manager;

    protected void rows() {
        merchantId = System.nanoTime();
        storeA = store(merchantId, "store_name", "A" + merchantId);
        storeB = store(merchantId, "store_name", "B" + merchantId);
        a1 = storeUser(merchantId, storeA, "realname", "a1");
        a2 = storeUser(merchantId, storeA, "realname", "a2");
        b1 = storeUser(merchantId, storeB, "realname", "b1");
        // The owner's account has no staff member. The manager's account is tied to a1.
        owner = account(merchantId, null);
        manager = account(merchantId, a1);
    }

    protected Long qrcodeId(String name, Long storeId) {
        // queryForObject fails unless exactly one row matches. This holds because a name is unique
        // within its store.
        return jdbc.queryForObject("select id from agent_qrcode where name = ? and store_id = ?", Long.class, name, storeId);
    }

    protected int status(Long id) {
        return jdbc.queryForObject("select status from agent_qrcode where id = ?", Integer.class, id);
    }

    /**
     * Keeps list order, which lets tests compare a field of each entry against an expected list.
     */
    static <T> List<T> of(List<MerchantQrcodeCommon> list, Function<MerchantQrcodeCommon, T> field) {
        return list.stream().map(field).collect(Collectors.toList());
    }
}
