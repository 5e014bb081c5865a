/*
 * Holds only the id and name a drop-down needs, nothing else of the code.
 */
package com.brivinia.merchant.VO.app.qrcode;

import lombok.Data;

/**
 * 下拉框里的二维码: id 和名称
 */
@Data
public class SearchQrcodeNameDto {
    private Long qrcodeId;
    private String qrcodeName;
}
