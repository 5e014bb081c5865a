package com.brivinia.partner.platform.model;

import lombok.Data;

/**
 * A fan tag of an official account (table agent_wx_public_tags). wxTagId is WeChat's tag id;
 * isDelete "1" is in use, "0" deleted.
 */
@Data
public class AgentWXPublicTags {
    private Long id;
    private Long publicUserId;
    private String name;
    /**
     * WeChat's tag id, held as a string and distinct from the local id above.
     */
    private String wxTagId;
    private Integer count;
    private String isDelete;
}
