package com.brivinia.partner.platform.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * A pay order with its text columns (body, detail, note).
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AgentPayOrderWithBLOBs extends AgentPayOrder {
    /**
     * With callSuper, the AgentPayOrder fields are included in equals, hashCode and toString.
     */
    private String orderBody;
    private String orderDetail;
    private String note;
}
