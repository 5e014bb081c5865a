/*
 * Store queries for the web back office. storeSearchCount and storeSearch take the same
 * MerchantStoreCommonVO filter, so the total and the listed rows agree. The duplicate check and
 * the single-store read also take that VO.
 */
package com.brivinia.merchant.dao;

import com.brivinia.merchant.VO.MerchantStoreCommon;
import com.brivinia.merchant.VO.MerchantStoreCommonVO;
import java.util.List;

public interface MerchantStoreCommonMapper {

    int storeSearchCount(MerchantStoreCommonVO vo);

    List<MerchantStoreCommon> storeSearch(MerchantStoreCommonVO vo);

    /** 商户下同名或同编号的其他门店 */
    List<MerchantStoreCommon> onlyCheck(MerchantStoreCommonVO vo);

    /** 商户下的一个门店 */
    MerchantStoreCommon storeInfo(MerchantStoreCommonVO vo);
}
