package com.brivinia.partner.platform.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What every query-condition class of the MyBatis Generator shape (the *Criteria and *Example classes) shares:
 * groups of conditions joined by "or", the conditions of a group joined by "and". A subclass adds the
 * conditions in use to its own group class C.
 */
public abstract class GeneratedCriteria<C extends GeneratedCriteria.Group> {
    protected List<C> oredCriteria = new ArrayList<>();

    public List<C> getOredCriteria() {
        return oredCriteria;
    }

    /**
     * Only the first group created is added to oredCriteria; a later call returns a group that is
     * not in the list, so its conditions do not reach the query.
     */
    public C createCriteria() {
        C criteria = newCriteria();
        if (oredCriteria.isEmpty()) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    protected abstract C newCriteria();

    public static class Group {
        protected List<Criterion> criteria = new ArrayList<>();

        /**
         * A group with no conditions reports false, so callers can skip it.
         */
        public boolean isValid() {
            return !criteria.isEmpty();
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }
    }

    public static class Criterion {
        private final String condition;
        private final Object value;
        private final Object secondValue;

        public Criterion(String condition, Object value, Object secondValue) {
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

        /**
         * A non-null second value marks a two-value condition such as "between"; single-value
         * conditions pass null.
         */
        public boolean isBetweenValue() {
            return secondValue != null;
        }
    }
}
