package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A merchant's tip setting (table agent_reward_setting): the percent of a tip that goes to the staff.
 */
@Data
public class AgentRewardSetting {
    private Long id;
    private Long merchantId;
    /**
     * The staff share of a tip, stored as a Double.
     */
    private Double rewardPercent;
}
