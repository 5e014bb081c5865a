package com.brivinia.merchant.VO.pay;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * An H5 pay page link and the time it expires (yyyy-MM-dd HH:mm:ss).
 */
@Data
@AllArgsConstructor
public class CreatePayH5Result {
    private String url;
    /**
     * A formatted string, not the epoch milliseconds of PayQrcodeRedirectInfo's endTime.
     */
    private String endTime;
}
