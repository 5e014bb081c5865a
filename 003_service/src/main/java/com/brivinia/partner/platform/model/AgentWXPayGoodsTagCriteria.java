/*
 * Builds the WHERE conditions for agent_wx_pay_goods_tag queries. Each call appends one condition
 * and returns the same group so calls can chain.
 */
package com.brivinia.partner.platform.model;

import java.util.Date;

/**
 * Conditions for queries on agent_wx_pay_goods_tag (MyBatis Generator shape; only the conditions in use).
 */
public class AgentWXPayGoodsTagCriteria extends GeneratedCriteria<AgentWXPayGoodsTagCriteria.Criteria> {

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
         * Give this method and andEndTimeGreaterThanOrEqualTo the same moment to keep only tags
         * whose window contains it. A tag valid from day 1 to day 10 matches day 5, and it also
         * matches day 1 and day 10 because both bounds are inclusive.
         */
        public Criteria andStartTimeLessThanOrEqualTo(Date value) {
            criteria.add(new Criterion("start_time <=", value, null));
            return this;
        }

        public Criteria andEndTimeGreaterThanOrEqualTo(Date value) {
            criteria.add(new Criterion("end_time >=", value, null));
            return this;
        }
    }
}
