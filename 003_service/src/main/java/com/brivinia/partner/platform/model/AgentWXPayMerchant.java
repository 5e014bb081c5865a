package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * A merchant's WeChat Pay signing (table agent_wx_pay_merchant): the service provider it pays through.
 */
@Data
public class AgentWXPayMerchant {
    private Long id;
    private Long merchantId;
    /**
     * The agent_wx_isv provider this merchant pays through.
     */
    private Long wxIsvId;
    private Byte verifyStatus;
    private Date createTime;
    private Date updateTime;
}
