/*
 * Carries a gift card: the shared base and advanced info plus its gift text.
 */
package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * A gift card.
 */
@Data
public class Gift {
    private BaseInfo base_info;
    private AdvancedInfo advanced_info;
    private String gift;
}
