package com.chuangjiangx.domain.merchant.model;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import com.brivinia.merchant.dao.AgentMerchantCommonMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.model.AgentMerchant;

/**
 * Loads and stores merchants of the domain (table agent_merchant).
 */
@Repository
public class MerchantRepository {

    @Autowired
    private AgentMerchantMapper agentMerchantMapper;
    @Autowired
    private AgentMerchantCommonMapper agentMerchantCommonMapper;

    /** The merchant, or null when there is none with this id. */
    public Merchant fromId(MerchantId id) {
        AgentMerchant row = agentMerchantMapper.selectByPrimaryKey(id.getId());
        return row == null ? null : new Merchant(id, row.getAppAuthToken(), row.getAliUserId());
    }

    public void update(Merchant merchant) {
        AgentMerchant row = new AgentMerchant();
        row.setId(merchant.getId().getId());
        row.setAppAuthToken(merchant.getAppAuthToken());
        row.setAliUserId(merchant.getAliUserId());
        // Selective update: only non-null fields are written, so a null token or user id leaves
        // the stored value unchanged.
        agentMerchantMapper.updateByPrimaryKeySelective(row);
    }

    /**
     * Gives the merchant's Alipay app-auth token to the other merchants authorised by the same Alipay user.
     */
    public void updateMerchantAliTokenAndUserIdExceptSelf(Merchant merchant) {
        // Takes the token and Alipay user id from the merchant, so call saveToToken first; the
        // merchant's own id is the third argument.
        agentMerchantCommonMapper.updateAliTokenByAliUserId(merchant.getAppAuthToken(), merchant.getAliUserId(),
                merchant.getId().getId());
    }
}
