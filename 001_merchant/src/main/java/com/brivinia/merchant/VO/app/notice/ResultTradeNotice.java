package com.brivinia.merchant.VO.app.notice;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * 交易消息: 一笔收款或退款 (tradeType "1" 收款, "2" 退款), 即 "push" 频道广播的 PushRedisInfo
 */
@Data
public class ResultTradeNotice {
    private Long id;
    private String orderNumber;
    /**
     * BigDecimal here, though PushRedisInfo carries the amount as text.
     */
    private BigDecimal tradeAmount;
    private String tradeType;
    private Date tradeTime;
    private String storeName;
}
