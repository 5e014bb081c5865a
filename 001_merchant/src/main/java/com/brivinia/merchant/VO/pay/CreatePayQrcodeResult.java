package com.brivinia.merchant.VO.pay;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A pay QR code link and the time it expires (yyyy-MM-dd HH:mm:ss).
 */
@Data
@AllArgsConstructor
public class CreatePayQrcodeResult {
    private String url;
    /**
     * Text in yyyy-MM-dd HH:mm:ss, unlike the epoch-millisecond endTime of a scan.
     */
    private String endTime;
}
