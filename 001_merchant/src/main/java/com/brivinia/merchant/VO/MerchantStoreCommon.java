package com.brivinia.merchant.VO;

import com.brivinia.partner.platform.model.AgentStore;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * An AgentStore with the address of its payment QR code added. Null fields are left out of the JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantStoreCommon extends AgentStore {
    /**
     * 门店收款二维码地址
     */
    private String qrcodeURL;

    /**
     * Plain accessors, since this class has no Lombok annotation. While the URL is unset, NON_NULL
     * keeps it out of the JSON.
     */
    public String getQrcodeURL() {
        return qrcodeURL;
    }

    public void setQrcodeURL(String qrcodeURL) {
        this.qrcodeURL = qrcodeURL;
    }
}
