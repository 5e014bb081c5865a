/*
 * Holds two stock counts, quantity and total_quantity, as nullable Integers.
 */
package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * A card's stock.
 */
@Data
public class Sku {
    private Integer quantity;
    private Integer total_quantity;
}
