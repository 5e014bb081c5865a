/*
 * Declares store management for a merchant web user: search and detail reads, create and edit from
 * form objects, a store-user lookup, and setting a store's shopId. Every method takes the caller's
 * userId first.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.FORM.AddMerchantStoreForm;
import com.brivinia.merchant.FORM.UpdateMerchantStoreForm;
import com.brivinia.merchant.VO.MerchantStoreCommon;
import com.brivinia.merchant.VO.MerchantStoreCommonVO;
import com.brivinia.merchant.VO.MerchantStoreUserCommonVO;

/**
 * 商户的门店(WEB)
 */
public interface MerchantStoreCommonService {

    MerchantStoreCommonVO storeSearch(Long userId, MerchantStoreCommonVO vo) throws Exception;

    void storeCreate(Long userId, AddMerchantStoreForm addMerchantStoreForm) throws Exception;

    void storeEdit(Long userId, UpdateMerchantStoreForm updateMerchantStoreForm) throws Exception;

    MerchantStoreCommon storeInfo(Long userId, Long id) throws Exception;

    MerchantStoreUserCommonVO storeUserInfo(Long userId, MerchantStoreUserCommonVO vo) throws Exception;

    /**
     * Changes only the shopId string of the store given by storeId.
     */
    void storeEditShopId(Long userId, Long storeId, String shopId) throws Exception;
}
