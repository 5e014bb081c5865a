/*
 * Builds the WHERE conditions for agent_ali_pay_merchant queries. newCriteria gives the
 * GeneratedCriteria base this file's Criteria type. Each andXxxEqualTo call appends one "column ="
 * condition to the group and returns the same group, so calls chain.
 */
package com.brivinia.partner.platform.model;

/**
 * Conditions on agent_ali_pay_merchant, in the shape MyBatis Generator gives them (createCriteria().andXxxEqualTo(..)).
 */
public class AgentAliPayMerchantCriteria extends GeneratedCriteria<AgentAliPayMerchantCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andIdEqualTo(Long value) {
            criteria.add(new Criterion("id =", value, null));
            return this;
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            criteria.add(new Criterion("merchant_id =", value, null));
            return this;
        }

        /**
         * Going by AgentAliPayMerchant, 5 matches authorised signings and 6 matches those waiting
         * to be re-authorised.
         */
        public Criteria andStatusEqualTo(Byte value) {
            criteria.add(new Criterion("status =", value, null));
            return this;
        }
    }
}
