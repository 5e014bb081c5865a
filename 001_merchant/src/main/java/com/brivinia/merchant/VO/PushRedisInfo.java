package com.brivinia.merchant.VO;

import lombok.Data;

import java.util.Date;

/**
 * A trade broadcast on the Redis channel "push" (tradeType "1" payment, "2" refund).
 */
@Data
public class PushRedisInfo {
    private Long merchantId;
    private Long merchantUserId;
    private Long storeUserId;
    private Long storeId;
    private String orderNumber;
    /**
     * The amount is text here, while ResultTradeNotice holds it as BigDecimal.
     */
    private String tradeAmount;
    private Date tradeTime;
    private String tradeType;
    private Byte type;
}
