package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * The signed-in merchant user a payment or refund is made by (copied from the user service's view).
 */
@Data
public class MerchantUserCommon {
    /**
     * The merchant user's own id; the other ids place it under a merchant, store and store user.
     */
    private Long id;
    private Long merchantId;
    private Long storeId;
    private Long storeUserId;
}
