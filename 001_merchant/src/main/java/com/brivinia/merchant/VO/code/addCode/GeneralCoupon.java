/*
 * Carries a general coupon: the shared base and advanced info plus its default_detail text.
 */
package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * A general coupon.
 */
@Data
public class GeneralCoupon {
    private BaseInfo base_info;
    private AdvancedInfo advanced_info;
    private String default_detail;
}
