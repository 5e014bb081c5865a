/*
 * Carries a group-buy card: the shared base and advanced info plus its deal_detail text.
 */
package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * A group-buy card.
 */
@Data
public class Groupon {
    private BaseInfo base_info;
    private AdvancedInfo advanced_info;
    private String deal_detail;
}
