package com.brivinia.merchant.VO.order.overview;

import java.util.Date;

import lombok.Data;

/**
 * The amount of one day's orders (a point of the amount chart).
 */
@Data
public class OrderAmountResult {
    /**
     * One row per day; it fills a single index of the chart's lists.
     */
    private Date initializeTime;
    private Double moneySum;
}
