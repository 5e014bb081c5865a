package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * A WeChat Pay service provider (table agent_wx_isv): its app and key, the commission rate in force
 * (thisProrata), the next one (newProrata) from effectTime on, and the OSS key of its certificate.
 */
@Data
public class AgentWXIsv {
    private Long id;
    private String appId;
    /**
     * Lombok's generated toString prints appSecret and appKey too.
     */
    private String appSecret;
    private String appKey;
    private Double thisProrata;
    private Double newProrata;
    private Date effectTime;
    /**
     * This is an OSS key, not a local file path, despite the name.
     */
    private String certLocalPath;
}
