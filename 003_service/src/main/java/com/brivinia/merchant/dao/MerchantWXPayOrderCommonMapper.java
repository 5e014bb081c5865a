/*
 * Looks up WeChat Pay order details for a pay order or a reward order, the AgentAlipayOrder of a
 * pay order, and a merchant's agent share as a Double.
 */
package com.brivinia.merchant.dao;

import com.chuangjiangx.payment.query.order.dto.merchant.order.MerchantWXPayOrderCommon;
import com.brivinia.partner.platform.model.AgentAlipayOrder;

public interface MerchantWXPayOrderCommonMapper {
    MerchantWXPayOrderCommon getWXPayOrderByOrderId(Long orderId);

    MerchantWXPayOrderCommon getWXrewardOrderByRewardOrderId(Long rewardOrderId);

    AgentAlipayOrder getAlipayOrderByOrderId(Long orderId);

    Double getAgentProrataByMerchantId(Long merchantId);
}
