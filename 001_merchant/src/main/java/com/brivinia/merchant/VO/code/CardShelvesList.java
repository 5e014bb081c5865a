/*
 * One card's summary on a shelf: its kind, the terms of the deal (gift, discount, least cost,
 * reduce cost) and how its validity dates are given.
 */
package com.brivinia.merchant.VO.code;

import lombok.Data;

/**
 * One card on a shelf.
 */
@Data
public class CardShelvesList {
    private Long id;
    private String title;
    private Byte codeType;
    private String defaultDetail;
    private String gift;
    private Integer discount;
    private Integer leastCost;
    private Integer reduceCost;
    private String dealDetail;
    private String dateType;
    /**
     * An Integer holds epoch seconds up to 2147483647, so a millisecond value would overflow.
     */
    private Integer beginTimestamp;
    private Integer endTimestamp;
    private Integer fixedBeginTerm;
    private Integer fixedTerm;
}
