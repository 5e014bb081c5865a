package com.brivinia.partner.platform.model;

/**
 * Conditions for updates of agent_merchant_user_has_merchant_role (MyBatis Generator shape; only the conditions in use).
 */
public class AgentMerchantUserHasMerchantRoleCriteria extends GeneratedCriteria<AgentMerchantUserHasMerchantRoleCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        /**
         * Matches every role row of one merchant user, so an update using this criteria touches
         * all of them.
         */
        public Criteria andMerchantUserIdEqualTo(Long value) {
            criteria.add(new Criterion("merchant_user_id =", value, null));
            return this;
        }
    }
}
