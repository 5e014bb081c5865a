/*
 * Lombok @Data row of a merchant's Bestpay application, with getters and setters generated for
 * each field.
 */
package com.chuangjiangx.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * A Bestpay application of a merchant.
 */
@Data
public class InSignBestMerchant {
    private Long id;
    private Long merchantId;
    private Integer status;
    private Integer verifyStatus;
    private Date createTime;
    private Date updateTime;
}
