package com.brivinia.merchant.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.brivinia.merchant.VO.app.store.ResultDistrict;
import com.brivinia.merchant.VO.app.store.ResultStoreName;
import com.brivinia.merchant.VO.app.store.ResunltStoreInfo;
import com.brivinia.merchant.VO.app.store.StoreCheckCommon;
import com.brivinia.merchant.VO.app.store.StoreSearchCommon;
import com.brivinia.merchant.VO.app.store.StoreSearchDto;

/**
 * Store queries of the app.
 */
public interface AppStoreMapper {
    /**
     * The count and the list share vo and merchantId, so the count matches the paged list.
     */
    int searchMyDetailsCount(@Param("vo") StoreSearchCommon vo, @Param("merchantId") Long merchantId);

    List<StoreSearchDto> searchMyDetails(@Param("vo") StoreSearchCommon vo, @Param("merchantId") Long merchantId);

    /** The merchant's stores with the same name or number, other than storeId. */
    List<StoreCheckCommon> storeCheck(StoreCheckCommon storeCheckCommon);

    /**
     * Looks up by storeId alone, with no merchant among its arguments.
     */
    ResunltStoreInfo storeInfo(Long storeId);

    List<ResultStoreName> searchStoreName(Long merchantId);

    /** The merchant's stores whose name contains storeName (all when it is empty), by province and city. */
    List<ResultStoreName> searchCityStoreName(@Param("storeName") String storeName, @Param("merchantId") Long merchantId);

    /**
     * Districts of the merchant's stores, keyed on merchantId alone.
     */
    List<ResultDistrict> obtainDistrict(Long merchantId);
}
