package com.chuangjiangx.partner.platform.model;

import lombok.Data;

/**
 * A LaCara aggregated-pay application of a merchant.
 */
@Data
public class InSignLklPolyMerchant {
    private Long id;
    private Long merchantId;
    /**
     * A boxed Byte, so it can be null. Unboxing a null value throws.
     */
    private Byte signStatus;
}
