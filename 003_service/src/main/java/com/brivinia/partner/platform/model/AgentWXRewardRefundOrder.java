/*
 * WeChat Pay's record of a tip refund, linked by rewardRefundOrderId. Its fields match the names
 * in RefundResp.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 打赏退款的微信退款信息（表 agent_wx_reward_refund0rder）。
 */
@Data
public class AgentWXRewardRefundOrder {
    private Long id;
    private Long rewardRefundOrderId;
    private String refundId;
    private String refundChannel;
    private String cashRefundFeeType;
    private BigDecimal cashRefundFee;
    private BigDecimal couponRefundFee;
}
