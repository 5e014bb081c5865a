package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A merchant's Alipay signing (table agent_ali_pay_merchant). status: 5 authorised, 6 to re-authorise;
 * payStatus: 1 open for payments.
 */
@Data
public class AgentAliPayMerchant {
    private Long id;
    private Long merchantId;
    private Long aliIsvId;
    private Byte status;
    private Byte payStatus;
    /**
     * This is the Alipay shop id, the same kind of value as AgentStore.shopId.
     */
    private String shopId;
}
