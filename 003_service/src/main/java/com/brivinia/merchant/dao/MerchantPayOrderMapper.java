package com.brivinia.merchant.dao;

import com.brivinia.merchant.VO.MerchantPayOrderCommon;

/**
 * Pay-order lookups before a refund.
 */
public interface MerchantPayOrderMapper {
    /** The order with this number (amount, refunded so far, merchant and store), or null. */
    MerchantPayOrderCommon getOrderDetailByOrderNumber(String orderNumber);
}
