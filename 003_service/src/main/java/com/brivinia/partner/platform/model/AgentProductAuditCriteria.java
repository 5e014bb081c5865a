package com.brivinia.partner.platform.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions for queries on agent_product_audit (MyBatis Generator shape; only the conditions in use).
 */
public class AgentProductAuditCriteria {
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

        public Criteria andMerchantIdEqualTo(Long value) {
            criteria.add(new Criterion("merchant_id =", value));
            return this;
        }

        public Criteria andProductIdEqualTo(Long value) {
            criteria.add(new Criterion("product_id =", value));
            return this;
        }
    }

    public static class Criterion {
        private final String condition;
        private final Object value;

        Criterion(String condition, Object value) {
            this.condition = condition;
            this.value = value;
        }

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }
    }
}
