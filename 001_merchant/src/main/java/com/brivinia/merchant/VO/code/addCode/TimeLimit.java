package com.brivinia.merchant.VO.code.addCode;

import lombok.Data;

/**
 * One entry of a WeChat card's advanced_info.time_limit.
 */
@Data
public class TimeLimit {
    private String type;
    /**
     * Four separate Integers rather than a time string: an hour and a minute for the start and for
     * the end.
     */
    private Integer begin_hour;
    private Integer begin_minute;
    private Integer end_hour;
    private Integer end_minute;
}
