package com.brivinia.partner.platform.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * The WeChat Pay part of a pay order (table agent_wx_pay_order): commission split and the gateway's answer.
 */
@Data
public class AgentWXPayOrder {
    private Long id;
    private Long orderId;
    private Long wxIsvId;
    private Byte type;
    private Double prorata;
    private Double subProrata;
    private Double prorataLimit;
    /**
     * WeChat Pay's own id for the trade, kept beside the order number so the trade can be named
     * either way.
     */
    private String transactionId;
    private String returnMsg;
    private String openid;
    private String isSubscribe;
    private String bankType;
    private String feeType;
    private String subOpenid;
    private String subIsSubscribe;
    private BigDecimal couponFee;
    private BigDecimal cashFee;
}
