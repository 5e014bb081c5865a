package com.brivinia.partner.platform.model;

/**
 * Conditions for queries on agent_wx_pay_merchant (MyBatis Generator shape; only the conditions in use).
 */
public class AgentWXPayMerchantCriteria extends GeneratedCriteria<AgentWXPayMerchantCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andMerchantIdEqualTo(Long value) {
            // Adds "merchant_id = value" to this group; the null second value makes it a
            // single-value condition.
            criteria.add(new Criterion("merchant_id =", value, null));
            return this;
        }
    }
}
