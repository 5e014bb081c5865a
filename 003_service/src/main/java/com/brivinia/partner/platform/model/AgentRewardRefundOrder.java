/*
 * Plain Lombok data holder for one refund of a tip order.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 打赏订单的退款记录（表 agent_reward_refund_order），type 0 微信、1 支付宝。
 */
@Data
public class AgentRewardRefundOrder {
    private Long id;
    /**
     * Id of the agent_reward_order row that is being refunded.
     */
    private Long rewardOrderId;
    private Long merchantId;
    private Long storeId;
    private Long merchantUserId;
    private String refundOrderNumber;
    private BigDecimal refundAmount;
    private Byte type;
    private Byte status;
    private Date refundTime;
}
