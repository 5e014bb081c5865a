package com.brivinia.partner.platform.model;

/**
 * Conditions for queries on agent_reward_order (MyBatis Generator shape; only the conditions in use).
 */
public class AgentRewardOrderCriteria extends GeneratedCriteria<AgentRewardOrderCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andOrderNumberEqualTo(String value) {
            // Looks a tip order up by orderNumber, and the condition text must match the column
            // name.
            criteria.add(new Criterion("order_number =", value, null));
            return this;
        }
    }
}
