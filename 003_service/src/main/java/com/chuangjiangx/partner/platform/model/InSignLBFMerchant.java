package com.chuangjiangx.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * An LBF pay application of a merchant (channel 11).
 */
@Data
public class InSignLBFMerchant {
    private Long id;
    private Long merchantId;
    /**
     * Called signStatus here, where the Chinaums table names its field status.
     */
    private Byte signStatus;
    private Integer payChannelId;
    private Date createTime;
    private Date updateTime;
}
