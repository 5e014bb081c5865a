package com.brivinia.merchant.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentStore;
import com.brivinia.partner.platform.model.AgentStoreUser;

/**
 * Rows the QR code tests share: a fresh merchant with stores A and B, a staff member in each (plus a second in A),
 * the owner's account and the account of staff member a1 (the manager of A).
 */
abstract class QrcodeRows {
    @Autowired protected JdbcTemplate jdbc;
    @Autowired private AgentStoreMapper storeMapper;
    @Autowired private AgentStoreUserMapper storeUserMapper;
    @Autowired private AgentMerchantUserMapper merchantUserMapper;

    protected long merchantId;
    protected Long storeA, storeB, a1, a2, b1, owner, manager;

    protected void rows() {
        merchantId = System.nanoTime();
        storeA = store("A");
        storeB = store("B");
        a1 = staff(storeA, "a1");
        a2 = staff(storeA, "a2");
        b1 = staff(storeB, "b1");
        owner = account(merchantId, null);
        manager = account(merchantId, a1);
    }

    protected Long store(String name) {
        AgentStore store = new AgentStore();
        store.setMerchantId(merchantId);
        store.setStoreName(name + merchantId);
        storeMapper.insertSelective(store);
        return store.getId();
    }

    protected Long staff(Long storeId, String realname) {
        AgentStoreUser user = new AgentStoreUser();
        user.setMerchantId(merchantId);
        user.setStoreId(storeId);
        user.setRealname(realname);
        storeUserMapper.insertSelective(user);
        return user.getId();
    }

    protected Long account(long merchantId, Long storeUserId) {
        AgentMerchantUser user = new AgentMerchantUser();
        user.setMerchantId(merchantId);
        user.setStoreUserId(storeUserId);
        user.setUsername("qr" + System.nanoTime());
        merchantUserMapper.insertSelective(user);
        return user.getId();
    }

    protected Long qrcodeId(String name, Long storeId) {
        return jdbc.queryForObject("select id from agent_qrcode where name = ? and store_id = ?", Long.class, name, storeId);
    }
}
