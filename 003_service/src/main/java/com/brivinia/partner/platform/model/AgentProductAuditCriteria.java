/*
 * Builds the WHERE conditions for agent_product_audit queries. Each call adds one "column ="
 * condition and returns the same group so calls can chain.
 */
package com.brivinia.partner.platform.model;

/**
 * Conditions for queries on agent_product_audit (MyBatis Generator shape; only the conditions in use).
 */
public class AgentProductAuditCriteria extends GeneratedCriteria<AgentProductAuditCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andMerchantIdEqualTo(Long value) {
            criteria.add(new Criterion("merchant_id =", value, null));
            return this;
        }

        /**
         * When chained after andMerchantIdEqualTo, this narrows the query to one merchant's
         * application for one product.
         */
        public Criteria andProductIdEqualTo(Long value) {
            criteria.add(new Criterion("product_id =", value, null));
            return this;
        }
    }
}
