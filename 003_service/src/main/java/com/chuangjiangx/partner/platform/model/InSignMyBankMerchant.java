package com.chuangjiangx.partner.platform.model;

import lombok.Data;

/**
 * A MyBank aggregated-pay application of a merchant.
 */
@Data
public class InSignMyBankMerchant {
    private Long id;
    private Long merchantId;
    /**
     * Boxed Byte that may be null. Compare by value after a null check.
     */
    private Byte signStatus;
}
