package com.chuangjiangx.user.server;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentStore;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;

/**
 * The signed-in merchant user as the services see it, read from the merchant-user, store-user, store and
 * merchant tables.
 */
@Service
public class UserService {

    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;

    @Autowired
    private AgentMerchantMapper agentMerchantMapper;

    @Autowired
    private AgentStoreUserMapper agentStoreUserMapper;

    @Autowired
    private AgentStoreMapper agentStoreMapper;

    /**
     * The profile of a merchant user, or null when there is no such user. The owner's account has no store
     * user, so storeUserId, storeId, storeName and type stay null and name is the merchant's contact.
     */
    public MerchantUserCommon getMyInfo(Long merchantUserId) {
        // A null id skips the query and gives null, the same as an unknown user.
        AgentMerchantUser user = merchantUserId == null ? null : agentMerchantUserMapper.selectByPrimaryKey(merchantUserId);
        if (user == null) {
            return null;
        }
        MerchantUserCommon info = new MerchantUserCommon();
        info.setId(user.getId());
        info.setMerchantId(user.getMerchantId());
        // If the merchant row is gone, merchantName and name stay null and the profile is still
        // returned.
        AgentMerchant merchant = user.getMerchantId() == null ? null : agentMerchantMapper.selectByPrimaryKey(user.getMerchantId());
        if (merchant != null) {
            info.setMerchantName(merchant.getName());
            // This is the owner's default. The store-user step below overwrites it, so these two
            // steps must stay in this order.
            info.setName(merchant.getContact());
        }
        AgentStoreUser storeUser = user.getStoreUserId() == null ? null : agentStoreUserMapper.selectByPrimaryKey(user.getStoreUserId());
        if (storeUser != null) {
            info.setStoreUserId(storeUser.getId());
            info.setStoreId(storeUser.getStoreId());
            // Overwrites the contact set above even when realname is null.
            info.setName(storeUser.getRealname());
            info.setType(storeUser.getType());
            // The store is read only for staff. A missing store row leaves storeName null while
            // storeId stays set.
            AgentStore store = storeUser.getStoreId() == null ? null : agentStoreMapper.selectByPrimaryKey(storeUser.getStoreId());
            if (store != null) {
                info.setStoreName(store.getStoreName());
            }
        }
        return info;
    }

    /**
     * Whether the password is the merchant user's refund password (kept as MD5 hex). False for an unknown
     * user, a user without a refund password, or a null password.
     */
    public boolean checkRefundPassword(Long merchantUserId, String password) {
        AgentMerchantUser user = merchantUserId == null ? null : agentMerchantUserMapper.selectByPrimaryKey(merchantUserId);
        // The three null checks come before hashing, so an unknown user or a missing password
        // gives false rather than an exception. md5Hex yields lower-case hex, and equalsIgnoreCase
        // also accepts a stored upper-case hash.
        return user != null && password != null && user.getRefundPassword() != null
                && user.getRefundPassword().equalsIgnoreCase(DigestUtils.md5Hex(password));
    }
}
