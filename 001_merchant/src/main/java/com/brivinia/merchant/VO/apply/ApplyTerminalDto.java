package com.brivinia.merchant.VO.apply;

import lombok.Data;

/**
 * A POS terminal of the merchant, as the terminal service returns it.
 */
@Data
public class ApplyTerminalDto {
    /**
     * The terminal's id.
     */
    private Long id;
    private String number;
}
