/*
 * Builds the WHERE conditions for agent_merchant_user queries. newCriteria supplies this file's
 * Criteria type, and each call adds one "column =" condition and returns the group so calls chain.
 */
package com.brivinia.partner.platform.model;

/**
 * Conditions for queries on agent_merchant_user (MyBatis Generator shape; only the conditions in use).
 */
public class AgentMerchantUserCriteria extends GeneratedCriteria<AgentMerchantUserCriteria.Criteria> {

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
         * Matches the staff account linked to one agent_store_user row. The owner's account has no
         * such link.
         */
        public Criteria andStoreUserIdEqualTo(Long value) {
            criteria.add(new Criterion("store_user_id =", value, null));
            return this;
        }

        /**
         * Finds the account that is bound to a given openid.
         */
        public Criteria andOpenidEqualTo(String value) {
            criteria.add(new Criterion("openid =", value, null));
            return this;
        }
    }
}
