/*
 * Carries the merchant scope together with the name and number to test for uniqueness.
 */
package com.brivinia.merchant.VO.app.store;

import lombok.Data;

/**
 * 门店名称/编码唯一性检查: 条件和命中的门店; storeId 为编辑时排除的门店
 */
@Data
public class StoreCheckCommon {
    private Long storeId;
    private Long merchantId;
    private String storeName;
    private String storeNo;
}
