/*
 * Builds equality conditions for queries on agent_wx_public_tags by account, deletion flag, name
 * or WeChat tag id. Each and… method appends one Criterion and returns the same group, so chained
 * calls AND together.
 */
package com.brivinia.partner.platform.model;

/**
 * Conditions on agent_wx_public_tags (MyBatis Generator shape, equality conditions only).
 */
public class AgentWXPublicTagsCriteria extends GeneratedCriteria<AgentWXPublicTagsCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        // Returns a new empty group; createCriteria registers it in the or-list only when that
        // list is still empty.
        return new Criteria();
    }

    public static class Criteria extends Group {
        public Criteria andPublicUserIdEqualTo(Long value) {
            criteria.add(new Criterion("public_user_id =", value, null));
            return this;
        }

        public Criteria andIsDeleteEqualTo(String value) {
            // is_delete is compared as text, so the flag is passed as the string "1" or "0", not
            // as a number.
            criteria.add(new Criterion("is_delete =", value, null));
            return this;
        }

        public Criteria andNameEqualTo(String value) {
            criteria.add(new Criterion("name =", value, null));
            return this;
        }

        public Criteria andWxTagIdEqualTo(String value) {
            criteria.add(new Criterion("wx_tag_id =", value, null));
            return this;
        }
    }
}
