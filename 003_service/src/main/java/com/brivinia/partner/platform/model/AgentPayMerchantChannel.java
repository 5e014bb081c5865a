package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A pay channel a merchant has applied for (isSigned 1).
 */
@Data
public class AgentPayMerchantChannel {
    private Long id;
    private Long merchantId;
    /**
     * An integer channel number; the sign tables use channels 6, 7, 8 and 9.
     */
    private Integer payChannelId;
    private Byte isSigned;
}
