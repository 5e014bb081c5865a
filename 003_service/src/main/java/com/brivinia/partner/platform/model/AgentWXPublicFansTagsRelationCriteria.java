package com.brivinia.partner.platform.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Conditions on agent_wx_public_fans_tags_relation (MyBatis Generator shape, equality conditions only).
 */
public class AgentWXPublicFansTagsRelationCriteria {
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

        public Criteria andPublicUserIdEqualTo(Long value) {
            criteria.add(new Criterion("public_user_id =", value));
            return this;
        }

        public Criteria andWxPublicFansIdEqualTo(Long value) {
            criteria.add(new Criterion("wx_public_fans_id =", value));
            return this;
        }

        public Criteria andWxPublicTagIdEqualTo(Long value) {
            criteria.add(new Criterion("wx_public_tag_id =", value));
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
