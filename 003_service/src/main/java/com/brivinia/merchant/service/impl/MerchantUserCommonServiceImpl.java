/*
 * Looks up the merchant id that owns a merchant user id by delegating straight to the mapper, and
 * returns whatever the mapper gives, including null.
 */
package com.brivinia.merchant.service.impl;

import com.brivinia.merchant.dao.AgentMerchantUserCommonMapper;
import com.brivinia.merchant.service.MerchantUserCommonService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantUserCommonServiceImpl implements MerchantUserCommonService {
    @Autowired
    private AgentMerchantUserCommonMapper agentMerchantUserCommonMapper;

    @Override
    public Long getMerchantId(Long merchantUserId) {
        return agentMerchantUserCommonMapper.getMerchantId(merchantUserId);
    }
}
