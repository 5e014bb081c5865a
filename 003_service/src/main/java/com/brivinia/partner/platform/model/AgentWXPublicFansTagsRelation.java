package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A fan carrying a tag (table agent_wx_public_fans_tags_relation).
 */
@Data
public class AgentWXPublicFansTagsRelation {
    /**
     * Has no id field of its own; rows are found by these three ids.
     */
    private Long publicUserId;
    private Long wxPublicFansId;
    private Long wxPublicTagId;
}
