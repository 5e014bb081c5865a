package com.brivinia.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * A pay order (table agent_pay_order). type: 0 WeChat, 1 Alipay; status: see Dictionary; refundAmount is the sum
 * refunded so far (0 when none).
 */
@Data
public class AgentPayOrder {
    private Long id;
    private String orderNumber;
    private String outTradeNo;
    private Long merchantId;
    private Long merchantUserId;
    private Long storeId;
    private Long storeUserId;
    private BigDecimal orderAmount;
    private BigDecimal discountableAmount;
    private BigDecimal realPayAmount;
    private BigDecimal paidInAmount;
    private BigDecimal discountAmount;
    /**
     * This is 0, not null, when nothing has been refunded, so sums and compareTo need no null
     * check.
     */
    private BigDecimal refundAmount;
    private String attach;
    private Byte payWay;
    /**
     * type picks WeChat (0) or Alipay (1); channel and payWay are separate codes.
     */
    private Byte type;
    private Byte channel;
    private Byte status;
    private Date createTime;
    private Date payTime;
    private Date refundTime;
}
