package com.brivinia.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * A tip order for a store user (table agent_reward_order). type: 0 WeChat, 1 Alipay; refundAmount is the sum
 * refunded so far (0 when none).
 */
@Data
public class AgentRewardOrder {
    private Long id;
    private String orderNumber;
    private Long merchantId;
    private Long storeId;
    private Long storeUserId;
    private BigDecimal orderAmount;
    private BigDecimal refundAmount;
    /**
     * The staff share is kept on the order itself, held as Double like
     * AgentRewardSetting.rewardPercent.
     */
    private Double rewardPercent;
    private Byte type;
    private Byte status;
    private Date createTime;
    private Date payTime;
    private Date refundTime;
}
