package com.brivinia.merchant.VO;

import lombok.Data;

/**
 * The note a store manager saves on a pay order.
 */
@Data
public class MerchantPayOrderNoteVO {
    /**
     * The pay order the note belongs to.
     */
    private Long id;
    private String note;
}
