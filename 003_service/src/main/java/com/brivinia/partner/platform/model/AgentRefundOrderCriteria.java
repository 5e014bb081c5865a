package com.brivinia.partner.platform.model;

/**
 * Conditions for queries on agent_refund_order (MyBatis Generator shape; only the conditions in use).
 */
public class AgentRefundOrderCriteria extends GeneratedCriteria<AgentRefundOrderCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andRefundOrderNumberEqualTo(String value) {
            // Finds a refund by its own number, not by the pay order's, and the condition text
            // must match the column.
            criteria.add(new Criterion("refund_order_number =", value, null));
            return this;
        }
    }
}
