package com.chuangjiangx.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * An Alipay service provider (table in_ali_isv): its app, keys and partner id, the commission rate in force
 * (thisProrata), the next one (newProrata) from effectTime on.
 */
@Data
public class InAliIsv {
    private Long id;
    private String appid;
    private String aliKey;
    private String publicKey;
    private String signType;
    private String pid;
    /**
     * Boxed, so it may be null. Unboxing a null rate throws NullPointerException.
     */
    private Double thisProrata;
    private Double newProrata;
    private Date effectTime;
}
