package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * The detail part of a XingYe bank application (channel 7 or 9).
 */
@Data
public class AgentSignXingYeMerchantDetail {
    private Long id;
    private Long merchantId;
    private Integer payChannelId;
    /**
     * status and xyStatus are separate codes, kept side by side.
     */
    private Byte status;
    private Byte xyStatus;
    private Date createTime;
}
