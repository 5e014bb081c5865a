/*
 * Builds equality conditions for queries on agent_wx_public_fans. Each and… method appends one
 * Criterion to its group and returns that group, so chained calls form one AND-joined group.
 */
package com.brivinia.partner.platform.model;

/**
 * Conditions on agent_wx_public_fans (MyBatis Generator shape, equality conditions only).
 */
public class AgentWXPublicFansCriteria extends GeneratedCriteria<AgentWXPublicFansCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        // Returns a fresh group each time; createCriteria adds only the first group it makes to
        // the or-list.
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andPublicUserIdEqualTo(Long value) {
            criteria.add(new Criterion("public_user_id =", value, null));
            return this;
        }

        public Criteria andOpenidEqualTo(String value) {
            criteria.add(new Criterion("openid =", value, null));
            return this;
        }
    }
}
