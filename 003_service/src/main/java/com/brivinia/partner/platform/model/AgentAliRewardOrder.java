/*
 * Plain Lombok data holder for the Alipay gateway's answer to one tip order, with all amounts kept
 * as BigDecimal.
 */
package com.brivinia.partner.platform.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * The Alipay part of a tip order (table agent_ali_reward_order).
 */
@Data
public class AgentAliRewardOrder {
    private Long id;
    /**
     * Id of the tip order that this Alipay record belongs to.
     */
    private Long rewardOrderId;
    private String tradeNo;
    private String storeName;
    private String buyerLogonId;
    private String buyerUserId;
    private BigDecimal buyerPayAmount;
    private BigDecimal invoiceAmount;
    private BigDecimal pointAmount;
    private BigDecimal receiptAmount;
    private BigDecimal totalAmount;
}
