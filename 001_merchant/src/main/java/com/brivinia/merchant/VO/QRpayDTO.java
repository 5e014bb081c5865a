package com.brivinia.merchant.VO;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * An Alipay order made for a signed-in payer: our order number and Alipay's trade number for the pay page.
 */
@Data
@AllArgsConstructor
public class QRpayDTO {
    /**
     * The all-args constructor takes orderNumber first, then aliString; keep that order when
     * adding fields.
     */
    private String orderNumber;
    private String aliString;
}
