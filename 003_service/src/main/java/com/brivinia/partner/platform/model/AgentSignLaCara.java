package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A LaCara application of a merchant (channel 6 or 8); mchId is the merchant number at the terminal service.
 */
@Data
public class AgentSignLaCara {
    private Long id;
    private Long merchantId;
    private Integer payChannelId;
    /**
     * status and laCaraStatus are separate codes, kept side by side.
     */
    private Byte status;
    private Byte laCaraStatus;
    private Byte agreementStatus;
    private String mchId;
}
