package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * A WeChat card: card_type and the part for that type.
 */
@Data
public class Card {
    /**
     * Only the part named by card_type is expected to be filled. The field names are the JSON
     * keys, so renaming one changes the request.
     */
    private String card_type;
    private Groupon groupon;
    private Cash cash;
    private Gift gift;
    private GeneralCoupon general_coupon;
    private Discount discount;
}
