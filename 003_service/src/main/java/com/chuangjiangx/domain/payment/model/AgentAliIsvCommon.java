package com.chuangjiangx.domain.payment.model;

import lombok.Data;

/**
 * An Alipay service provider (ISV) as held in Dictionary.AliIsv: its app, keys, partner id and
 * current commission rate.
 */
@Data
public class AgentAliIsvCommon {
    private String appid;
    private String aliKey;
    private String publicKey;
    private String signType;
    private String pid;
    /**
     * The commission rate, refreshed along with the rest of the Dictionary.AliIsv entry.
     */
    private Double prorata;
}
