package com.brivinia.merchant.VO.order.overview;

import java.util.List;

import lombok.Data;

/**
 * The pay-type chart: per day the WeChat and the Alipay figures.
 */
@Data
public class OrderTypeChart {
    /**
     * wxSuns and aliSuns line up with dateTime by index, one value per day.
     */
    private List<String> dateTime;
    private List<Integer> wxSuns;
    private List<Integer> aliSuns;
}
