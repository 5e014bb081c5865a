/*
 * Plain Lombok data holder for the Alipay side of one tip refund.
 */
package com.brivinia.partner.platform.model;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 打赏退款的支付宝退款信息（表 agent_ali_reward_refund_order）。
 */
@Data
public class AgentAliRewardRefundOrder {
    private Long id;
    /**
     * Id of the agent_reward_refund_order row that this Alipay record belongs to.
     */
    private Long rewardRefundOrderId;
    private String tradeNo;
    private String buyerLogonId;
    private String buyerUserId;
    private String fundChange;
    /** 退款资金明细（JSON） */
    private String refundDetailItemList;
    private String storeName;
    private BigDecimal sendBackFee;
}
