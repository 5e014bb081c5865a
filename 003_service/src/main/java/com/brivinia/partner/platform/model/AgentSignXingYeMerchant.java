package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * The merchant part of a XingYe bank application (channel 7 or 9).
 */
@Data
public class AgentSignXingYeMerchant {
    private Long id;
    private Long merchantId;
    /**
     * This is 7 or 9, as on the account and detail parts.
     */
    private Integer payChannelId;
    private String name;
    private Date createTime;
}
