package com.brivinia.partner.platform.model;

/**
 * Conditions on agent_sign_wx_merchant, in the shape MyBatis Generator gives them (createCriteria().andXxxEqualTo(..)).
 */
public class AgentSignWXMerchantCriteria extends GeneratedCriteria<AgentSignWXMerchantCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andMerchantIdEqualTo(Long value) {
            // Finds a merchant's WeChat self-signing application, and the condition text must
            // match the column.
            criteria.add(new Criterion("merchant_id =", value, null));
            return this;
        }
    }
}
