package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * A card's use condition.
 */
@Data
public class UseCondition {
    /**
     * A boxed Boolean, so leaving it null is not the same as sending false.
     */
    private Boolean can_use_with_other_discount;
}
