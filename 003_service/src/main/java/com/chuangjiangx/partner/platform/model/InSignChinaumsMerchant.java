package com.chuangjiangx.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * A Chinaums (UnionPay) application of a merchant (channel 16).
 */
@Data
public class InSignChinaumsMerchant {
    private Long id;
    private Long merchantId;
    /**
     * Stored on each row, although the class doc ties this table to channel 16.
     */
    private Integer payChannelId;
    private Byte status;
    private Date createTime;
    private Date updateTime;
}
