package com.brivinia.merchant.dao;

import java.util.List;

import com.brivinia.merchant.VO.MerchantStoreUserCommon;
import com.brivinia.merchant.VO.MerchantStoreUserCommonVO;

/**
 * Merchant-user queries of the web pages.
 */
public interface MerchantUserCommonMaper {
    /** The merchant and store (null for the owner) of a merchant user. */
    MerchantStoreUserCommon getMerchantIdOrStoreIdByMerchantUserId(Long merchantUserId);

    /**
     * This is the row total of the storeUserInfo filter, used to page it. Change both statements
     * together.
     */
    int storeUserInfoCount(MerchantStoreUserCommonVO vo);

    List<MerchantStoreUserCommon> storeUserInfo(MerchantStoreUserCommonVO vo);
}
