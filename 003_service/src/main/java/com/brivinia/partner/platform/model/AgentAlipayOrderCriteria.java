package com.brivinia.partner.platform.model;

/**
 * Conditions for queries on agent_alipay_order (MyBatis Generator shape; only the conditions in use).
 */
public class AgentAlipayOrderCriteria extends GeneratedCriteria<AgentAlipayOrderCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andOrderIdEqualTo(Long value) {
            // Selects the Alipay row of one pay order, and the condition text must match the
            // column name.
            criteria.add(new Criterion("order_id =", value, null));
            return this;
        }
    }
}
