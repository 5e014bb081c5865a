package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * A card's validity: DATE_TYPE_FIX_TIME_RANGE uses begin/end timestamps (seconds), DATE_TYPE_FIX_TERM
 * days after receipt.
 */
@Data
public class DateInfo {
    private String type;
    /**
     * These are seconds since the epoch, not milliseconds, so divide Date.getTime() by 1000 first.
     */
    private Integer begin_timestamp;
    private Integer end_timestamp;
    /**
     * The term fields go with DATE_TYPE_FIX_TERM, and the begin/end pair goes with the time range.
     */
    private Integer fixed_term;
    private Integer fixed_begin_term;
}
