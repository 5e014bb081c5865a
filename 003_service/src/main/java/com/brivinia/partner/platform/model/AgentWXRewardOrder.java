/*
 * WeChat Pay's answer for a tip order, linked by rewardOrderId. Its fields carry the same names as
 * MicropayResp's transaction, payer and amount fields.
 */
package com.brivinia.partner.platform.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * The WeChat Pay part of a tip order (table agent_wx_reward_order).
 */
@Data
public class AgentWXRewardOrder {
    private Long id;
    private Long rewardOrderId;
    /**
     * A byte code with no meaning set in this class.
     */
    private Byte type;
    private String transactionId;
    private String returnMsg;
    private String openid;
    private String isSubscribe;
    private String bankType;
    private String feeType;
    private String subOpenid;
    private String subIsSubscribe;
    private BigDecimal couponFee;
    private BigDecimal cashFee;
}
