package com.chuangjiangx.partner.platform.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Conditions for queries on in_order_refund (MyBatis Generator shape; only the conditions in use).
 */
public class InOrderRefundExample {
    protected List<Criteria> oredCriteria = new ArrayList<>();

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    public Criteria createCriteria() {
        Criteria criteria = new Criteria();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    public static class Criteria {
        protected List<Criterion> criteria = new ArrayList<>();

        public boolean isValid() {
            return !criteria.isEmpty();
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        public Criteria andOrderIdEqualTo(Long value) {
            criteria.add(new Criterion("order_id =", value, null));
            return this;
        }

        public Criteria andStatusEqualTo(Byte value) {
            criteria.add(new Criterion("status =", value, null));
            return this;
        }

        public Criteria andCreateTimeBetween(Date value1, Date value2) {
            criteria.add(new Criterion("create_time between", value1, value2));
            return this;
        }
    }

    public static class Criterion {
        private final String condition;
        private final Object value;
        private final Object secondValue;

        Criterion(String condition, Object value, Object secondValue) {
            this.condition = condition;
            this.value = value;
            this.secondValue = secondValue;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        public Object getSecondValue() {
            return secondValue;
        }

        public boolean isBetweenValue() {
            return secondValue != null;
        }
    }
}
