/*
 * The full view of one QR code for the app, with its store name, staff real name and appearance.
 */
package com.brivinia.merchant.VO.app.qrcode;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 单个二维码详情(APP), 含外观; enable 是二维码状态(0 有效, 1 作废)
 */
@Data
public class ResultQrcodInfo {
    private Long id;
    private String qrcodeName;
    /**
     * Null means the payer enters the sum.
     */
    private BigDecimal amount;
    private String detail;
    private Long storeId;
    private String storeName;
    private Long storeUserId;
    private String realname;
    private Byte enable;
    private Byte templateStyle;
    private String logoUrl;
}
