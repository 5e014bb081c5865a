package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A store of a merchant (table agent_store). province and city are the region codes of CitiesDTO; qrcodeId is
 * the store's pay QR code; shopId is its Alipay shop id.
 */
@Data
public class AgentStore {
    private Long id;
    private Long merchantId;
    private String storeName;
    private String storeNo;
    private Byte enable;
    /**
     * province and city are integer region codes from CitiesDTO, not names, so look them up to
     * show the place.
     */
    private Integer province;
    private Integer city;
    private String address;
    private String goodsDescription;
    private String storeLogo;
    private String phone;
    private Long qrcodeId;
    private String shopId;
}
