package com.brivinia.partner.platform.model;

/**
 * Conditions on agent_sign_ali_merchant, in the shape MyBatis Generator gives them (createCriteria().andXxxEqualTo(..)).
 */
public class AgentSignAliMerchantCriteria extends GeneratedCriteria<AgentSignAliMerchantCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andMerchantIdEqualTo(Long value) {
            // Finds a merchant's Alipay self-signing application, and the condition text must
            // match the column name.
            criteria.add(new Criterion("merchant_id =", value, null));
            return this;
        }
    }
}
