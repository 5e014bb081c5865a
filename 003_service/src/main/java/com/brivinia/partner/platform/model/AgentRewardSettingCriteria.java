package com.brivinia.partner.platform.model;

/**
 * Conditions for queries on agent_reward_setting (MyBatis Generator shape; only the conditions in use).
 */
public class AgentRewardSettingCriteria extends GeneratedCriteria<AgentRewardSettingCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andMerchantIdEqualTo(Long value) {
            // Selects the tip setting of one merchant, and the condition text must match the
            // column name.
            criteria.add(new Criterion("merchant_id =", value, null));
            return this;
        }
    }
}
