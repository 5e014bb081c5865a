/*
 * Every call takes the caller's userId and may throw Exception. Edits pair a StoreCreateCommon
 * with the store id and a qrcodeId. cityStoreName answers with a json-lib JSONObject rather than a
 * typed VO.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.app.store.DistrictDtoVO;
import com.brivinia.merchant.VO.app.store.ResultStoreName;
import com.brivinia.merchant.VO.app.store.ResunltStoreInfo;
import com.brivinia.merchant.VO.app.store.StoreCreateCommon;
import com.brivinia.merchant.VO.app.store.StoreSearchCommon;
import com.brivinia.merchant.VO.app.store.StoreSearchDtoVO;

import java.util.List;

import net.sf.json.JSONObject;

/**
 * 门店管理(APP)
 */
public interface AppStoreService {

    StoreSearchDtoVO searchMyDetails(Long userId, StoreSearchCommon vo) throws Exception;

    void storeCreate(Long userId, StoreCreateCommon vo) throws Exception;

    /**
     * Takes the same form as storeCreate, plus the id of the store being edited and a qrcodeId.
     */
    void storeDdit(Long userId, StoreCreateCommon vo, Long id, Long qrcodeId) throws Exception;

    ResunltStoreInfo storeInfo(Long userId, Long storeId) throws Exception;

    /**
     * enable is a Byte switch for the store storeId.
     */
    void storeEditEnable(Long userId, Long storeId, Byte enable) throws Exception;

    List<ResultStoreName> searchStoreName(Long userId) throws Exception;

    /**
     * storeName is the search text, and the answer is an untyped JSONObject.
     */
    JSONObject cityStoreName(Long userId, String storeName) throws Exception;

    DistrictDtoVO obtainDistrict(Long userId) throws Exception;
}
