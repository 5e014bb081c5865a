package com.brivinia.partner.platform.model;

import java.util.Date;

import lombok.Data;

/**
 * A WeChat Pay goods tag (discount campaign) of a merchant, valid from startTime to endTime
 * (table agent_wx_pay_goods_tag).
 */
@Data
public class AgentWXPayGoodsTag {
    private Long id;
    private Long merchantId;
    private String goodsTag;
    /**
     * Both ends count as valid, since the criteria use <= and >= to find tags in force.
     */
    private Date startTime;
    private Date endTime;
}
