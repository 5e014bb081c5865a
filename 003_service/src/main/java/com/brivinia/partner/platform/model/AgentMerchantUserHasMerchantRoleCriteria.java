package com.brivinia.partner.platform.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions for updates of agent_merchant_user_has_merchant_role (MyBatis Generator shape; only the conditions in use).
 */
public class AgentMerchantUserHasMerchantRoleCriteria {
    protected List<Criteria> oredCriteria = new ArrayList<Criteria>();

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    public Criteria createCriteria() {
        Criteria criteria = new Criteria();
        if (oredCriteria.size() == 0) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    public static class Criteria {
        protected List<Criterion> criteria = new ArrayList<Criterion>();

        public boolean isValid() {
            return criteria.size() > 0;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        public Criteria andMerchantUserIdEqualTo(Long value) {
            criteria.add(new Criterion("merchant_user_id =", value));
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
