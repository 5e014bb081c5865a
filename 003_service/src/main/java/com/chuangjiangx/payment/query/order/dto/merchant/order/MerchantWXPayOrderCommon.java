package com.chuangjiangx.payment.query.order.dto.merchant.order;

import com.brivinia.partner.platform.model.AgentWXPayOrder;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The WeChat Pay record of an order (or of a tip order) as read by the order views and the pay flows.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantWXPayOrderCommon extends AgentWXPayOrder {
}
