/*
 * Holds a discount card's shared base and advanced info plus its discount value.
 */
package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * A discount card.
 */
@Data
public class Discount {
    private BaseInfo base_info;
    private AdvancedInfo advanced_info;
    private Integer discount;
}
