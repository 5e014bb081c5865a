package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * The account part of a XingYe bank application (channel 7 or 9).
 */
@Data
public class AgentSignXingYeAccount {
    private Long id;
    private Long merchantId;
    /**
     * This is 7 or 9, the same channel as on the merchant and detail parts.
     */
    private Integer payChannelId;
    private Date createTime;
}
