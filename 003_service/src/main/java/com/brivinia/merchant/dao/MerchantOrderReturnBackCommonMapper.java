/*
 * Fetches the refund record, an AgentOrderReturnBack, that belongs to one pay order id.
 */
package com.brivinia.merchant.dao;

import com.brivinia.partner.platform.model.AgentOrderReturnBack;

public interface MerchantOrderReturnBackCommonMapper {
    AgentOrderReturnBack getOrderReturnBackByOrderId(Long orderId);
}
