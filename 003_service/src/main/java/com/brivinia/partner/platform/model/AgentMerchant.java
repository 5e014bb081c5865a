package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A merchant (table agent_merchant). contact is the owner's name; proraraLimit / aliProraraLimit are the
 * WeChat / Alipay profit-share caps, -1 for "no cap of its own".
 */
@Data
public class AgentMerchant {
    private Long id;
    private String name;
    private String contact;
    private String mobilePhone;
    private String logoUrl;
    private String goodsDescription;
    private String subMchId;
    private String appAuthToken;
    private String aliUserId;
    /**
     * A value of -1 means the merchant has no cap of its own, so check for it before using the
     * value as a cap.
     */
    private Double proraraLimit;
    private Double aliProraraLimit;
}
