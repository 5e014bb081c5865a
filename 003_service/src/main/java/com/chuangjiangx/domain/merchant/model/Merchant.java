package com.chuangjiangx.domain.merchant.model;

import lombok.Getter;

/**
 * A merchant of the domain, with the Alipay authorisation it holds: the app-auth token and the Alipay user who gave it.
 */
@Getter
public class Merchant {
    private final MerchantId id;
    private String appAuthToken;
    private String aliUserId;

    public Merchant(MerchantId id, String appAuthToken, String aliUserId) {
        this.id = id;
        this.appAuthToken = appAuthToken;
        this.aliUserId = aliUserId;
    }

    /**
     * Keeps the app-auth token Alipay issued and the Alipay user id that authorised it.
     */
    public void saveToToken(String appAuthToken, String aliUserId) {
        // Both fields change together; nothing is stored until MerchantRepository.update is
        // called.
        this.appAuthToken = appAuthToken;
        this.aliUserId = aliUserId;
    }
}
