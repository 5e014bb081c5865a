package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * A released version of the app (table agent_version_recode).
 */
@Data
public class AgentVersionRecode {
    private Long id;
    /**
     * The version as released, held as text rather than as a number.
     */
    private String version;
    private String content;
    private String downloadUrl;
    private Date createTime;
}
