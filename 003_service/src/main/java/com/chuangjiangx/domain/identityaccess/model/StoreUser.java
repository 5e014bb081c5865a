/*
 * Store user that holds only the id of the merchant it belongs to, set once at construction.
 */
package com.chuangjiangx.domain.identityaccess.model;

import com.chuangjiangx.domain.merchant.model.MerchantId;

/**
 * 门店用户（员工），属于一个商户。
 */
public class StoreUser {

    private final MerchantId merchantId;

    public StoreUser(MerchantId merchantId) {
        this.merchantId = merchantId;
    }

    public MerchantId getMerchantId() {
        return merchantId;
    }
}
