/*
 * Carries no store id, so it holds only the editable fields of a store; province and city are
 * region codes.
 */
package com.brivinia.merchant.VO.app.store;

import lombok.Data;

/**
 * 创建/编辑门店的输入(APP)
 */
@Data
public class StoreCreateCommon {
    private String storeName;
    private String storeNo;
    private String storeLogo;
    private String mobilePhone;
    private Byte enable;
    private String address;
    private Integer province;
    private Integer city;
    private String goodsDescription;
}
