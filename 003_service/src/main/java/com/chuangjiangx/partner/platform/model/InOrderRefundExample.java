/*
 * Builds the WHERE conditions for refund queries. newCriteria lets the generic base hand out this
 * Criteria type, and each method appends one condition and returns the group so calls chain.
 */
package com.chuangjiangx.partner.platform.model;

import com.brivinia.partner.platform.model.GeneratedCriteria;
import java.util.Date;

/**
 * Conditions for queries on in_order_refund (MyBatis Generator shape; only the conditions in use).
 */
public class InOrderRefundExample extends GeneratedCriteria<InOrderRefundExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andOrderIdEqualTo(Long value) {
            criteria.add(new Criterion("order_id =", value, null));
            return this;
        }

        public Criteria andStatusEqualTo(Byte value) {
            // Byte status matches the column type of InOrderRefund.status, so no conversion is
            // needed.
            criteria.add(new Criterion("status =", value, null));
            return this;
        }

        public Criteria andCreateTimeBetween(Date value1, Date value2) {
            // Both dates go into one Criterion, as the lower and upper bound of the between
            // condition.
            criteria.add(new Criterion("create_time between", value1, value2));
            return this;
        }
    }
}
