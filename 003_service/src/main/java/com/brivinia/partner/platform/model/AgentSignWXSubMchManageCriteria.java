/*
 * Builds the WHERE conditions for agent_sign_wx_sub_mch_manage queries. newCriteria supplies this
 * file's Criteria type, and each call appends one "column =" condition and returns the same group.
 */
package com.brivinia.partner.platform.model;

/**
 * Conditions on agent_sign_wx_sub_mch_manage, in the shape MyBatis Generator gives them (createCriteria().andXxxEqualTo(..)).
 */
public class AgentSignWXSubMchManageCriteria extends GeneratedCriteria<AgentSignWXSubMchManageCriteria.Criteria> {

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
         * Looks up an application by its remark, which AgentSignWXSubMchManage describes as
         * unique.
         */
        public Criteria andMerchantRemarkEqualTo(String value) {
            criteria.add(new Criterion("merchant_remark =", value, null));
            return this;
        }
    }
}
