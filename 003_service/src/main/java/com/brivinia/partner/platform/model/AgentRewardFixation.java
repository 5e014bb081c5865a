package com.brivinia.partner.platform.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A preset tip amount of a merchant (table agent_reward_fixation).
 */
@Data
public class AgentRewardFixation {
    private Long id;
    private Long merchantId;
    /**
     * This is BigDecimal, so compare it with compareTo, because equals also checks scale.
     */
    private BigDecimal fixationFee;
}
