package com.brivinia.partner.platform.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * A pay QR code (table agent_qrcode). amount is the fixed amount it asks (null: the payer enters it);
 * status 0 enabled, 1 disabled.
 */
@Data
public class AgentQrcode {
    private Long id;
    private Long merchantId;
    private Long storeId;
    private Long storeUserId;
    private String name;
    private String detail;
    /**
     * Null means the payer enters the amount, so treat it as a fixed price only when it is set.
     */
    private BigDecimal amount;
    private Byte status;
    private Date createTime;
    private Date updateTime;
}
