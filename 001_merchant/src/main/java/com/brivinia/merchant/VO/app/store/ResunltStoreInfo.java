/*
 * One store's full detail for the app: identity, contact, region codes, status and description,
 * plus the id and address of its payment QR code.
 */
package com.brivinia.merchant.VO.app.store;

import lombok.Data;

/**
 * 门店详情(APP); qrcodeUrl 由 qrcodeId 生成
 */
@Data
public class ResunltStoreInfo {
    private Long storeId;
    private String storeName;
    private String storeNo;
    private String storeLogo;
    private String mobilePhone;
    private Byte enable;
    private String address;
    private Integer province;
    private Integer city;
    private String goodsDescription;
    private Long qrcodeId;
    private String qrcodeUrl;
}
