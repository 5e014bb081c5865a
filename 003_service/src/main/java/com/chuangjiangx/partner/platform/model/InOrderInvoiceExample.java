package com.chuangjiangx.partner.platform.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions for queries on in_order_invoice (MyBatis Generator shape; only the conditions in use).
 */
public class InOrderInvoiceExample {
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

        public Criteria andOrderNumberEqualTo(String value) {
            criteria.add(new Criterion("order_number =", value, null));
            return this;
        }

        public Criteria andSerialNoEqualTo(String value) {
            criteria.add(new Criterion("serial_no =", value, null));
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
