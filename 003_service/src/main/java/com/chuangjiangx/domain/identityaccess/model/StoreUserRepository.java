/*
 * Reads an agent_store_user row by primary key and turns it into a StoreUser that carries only the
 * row's merchant id.
 */
package com.chuangjiangx.domain.identityaccess.model;

import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.chuangjiangx.domain.merchant.model.MerchantId;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 按 id 读取门店用户（表 agent_store_user）。
 */
@Repository
public class StoreUserRepository {

    @Autowired
    private AgentStoreUserMapper agentStoreUserMapper;

    /** 门店用户，不存在时为 null */
    public StoreUser fromId(StoreUserId id) {
        AgentStoreUser row = agentStoreUserMapper.selectByPrimaryKey(id.getId());
        // A missing row gives null rather than an exception, so callers must check for it.
        return row == null ? null : new StoreUser(new MerchantId(row.getMerchantId()));
    }
}
