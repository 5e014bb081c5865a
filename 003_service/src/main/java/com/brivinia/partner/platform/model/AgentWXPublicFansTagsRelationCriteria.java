/*
 * Builds equality conditions for queries on agent_wx_public_fans_tags_relation, by account, fan or
 * tag. Each and… method appends one Criterion and returns the same group, so chained calls all
 * land in one AND-joined group.
 */
package com.brivinia.partner.platform.model;

/**
 * Conditions on agent_wx_public_fans_tags_relation (MyBatis Generator shape, equality conditions only).
 */
public class AgentWXPublicFansTagsRelationCriteria extends GeneratedCriteria<AgentWXPublicFansTagsRelationCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        // Returns a new empty group; only the first group made through createCriteria is put into
        // the or-list, and later ones are returned but not added.
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andPublicUserIdEqualTo(Long value) {
            criteria.add(new Criterion("public_user_id =", value, null));
            return this;
        }

        public Criteria andWxPublicFansIdEqualTo(Long value) {
            criteria.add(new Criterion("wx_public_fans_id =", value, null));
            return this;
        }

        public Criteria andWxPublicTagIdEqualTo(Long value) {
            criteria.add(new Criterion("wx_public_tag_id =", value, null));
            return this;
        }
    }
}
