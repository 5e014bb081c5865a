package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * The body of a WeChat card-create request: {card}.
 */
@Data
public class Code {
    /**
     * Serialises as {"card": {...}}, the wrapper the card-create request expects.
     */
    private Card card;
}
