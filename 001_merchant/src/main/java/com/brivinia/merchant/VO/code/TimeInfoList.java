package com.brivinia.merchant.VO.code;

import lombok.Data;

/**
 * A period in which a card can be used, times as HH:mm.
 */
@Data
public class TimeInfoList {
    private String timeType;
    /**
     * For example, "09:00" to "21:30".
     */
    private String startTime;
    private String endTime;
}
