/*
 * A lighter list row than ResultQrcodInfo, with no detail or appearance but with the store and
 * staff names for display.
 */
package com.brivinia.merchant.VO.app.qrcode;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 二维码列表的一行(APP); enable 是二维码状态(0 有效, 1 作废)
 */
@Data
public class ResultQrcodeSearch {
    private Long id;
    private String qrcodeName;
    private BigDecimal amount;
    private Long storeId;
    private String storeName;
    private Long storeUserId;
    private String realname;
    private Byte enable;
}
