/*
 * A lighter store row than ResunltStoreInfo, without region codes, description or QR code.
 */
package com.brivinia.merchant.VO.app.store;

import lombok.Data;

/**
 * 门店列表中的一个门店(APP); storeLogo 返回时为下载地址
 */
@Data
public class StoreSearchDto {
    private Long storeId;
    private String storeName;
    private String storeNo;
    private String storeLogo;
    private String mobilePhone;
    private String address;
    private Byte enable;
}
