package com.brivinia.partner.platform.model;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * An Alipay tip order with its JSON text columns.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AgentAliRewardOrderWithBLOBs extends AgentAliRewardOrder {
    /**
     * With callSuper, equals, hashCode and toString cover the parent's fields too.
     */
    private String discountGoodsDetail;
    private String fundBillList;
}
