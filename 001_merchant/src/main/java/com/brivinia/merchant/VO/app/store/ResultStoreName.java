package com.brivinia.merchant.VO.app.store;

import lombok.Data;

/**
 * A store of the merchant in pick lists: id, name, region codes (see CitiesDTO) and phone.
 */
@Data
public class ResultStoreName {
    /**
     * The store's id.
     */
    private Long storeId;
    private String storeName;
    private Integer province;
    private Integer city;
    private String mobilePhone;
}
