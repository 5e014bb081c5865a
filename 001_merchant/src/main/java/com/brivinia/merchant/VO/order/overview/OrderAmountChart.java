package com.brivinia.merchant.VO.order.overview;

import java.util.List;

import lombok.Data;

/**
 * The amount chart: per day the order count and the amount.
 */
@Data
public class OrderAmountChart {
    /**
     * The three lists run in parallel: index i of number and sun belongs to dateTime i.
     */
    private List<String> dateTime;
    private List<Integer> number;
    private List<Double> sun;
}
