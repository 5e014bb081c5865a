package com.brivinia.merchant.VO.app.qrcode;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 创建/编辑二维码(APP). amount 为空时由付款人输入金额; enable 写入二维码状态(0 有效, 1 作废);
 * templateStyle 与 logoUrl 是二维码外观, 二者任一不为空时保存外观.
 */
@Data
public class QrcodeCreateCommon {
    /**
     * Null when creating; otherwise the code being edited.
     */
    private Long id;
    private Long storeId;
    private Long storeUserId;
    /**
     * Checked for duplicates in the store through CheckQrcode.
     */
    private String qrcodeName;
    private BigDecimal amount;
    private String detail;
    private Byte enable;
    private Byte templateStyle;
    private String logoUrl;
}
