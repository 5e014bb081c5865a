package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * 门店的一个二维码: id 和名称
 */
@Data
public class QrcodeName {
    /**
     * The QR code's id.
     */
    private Long id;
    private String name;
}
