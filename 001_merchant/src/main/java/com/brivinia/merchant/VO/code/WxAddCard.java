/*
 * Holds everything given to create a card, flat: deal terms, stock and limits, look, validity,
 * usage times, services, sharing flags and a custom link.
 */
package com.brivinia.merchant.VO.code;

import java.util.List;
import lombok.Data;

/**
 * A request to create a card. Byte flags: 0 or null is yes, 1 is no; businessService is a comma list.
 */
@Data
public class WxAddCard {
    private Byte codeType;
    private String defaultDetail;
    private String gift;
    private Integer discount;
    private Integer leastCost;
    private Integer reduceCost;
    private String dealDetail;
    private Integer quantity;
    private Integer getLimit;
    private String logoUrl;
    private String baseCodeType;
    private String brandName;
    private String title;
    private String color;
    private String notice;
    private String description;
    private String dateType;
    /**
     * An Integer holds epoch seconds up to 2147483647, so a millisecond value would not fit.
     */
    private Integer beginTimestamp;
    private Integer endTimestamp;
    private Integer fixedTerm;
    private Integer fixedBeginTerm;
    private List<TimeInfoList> timeInfoLists;
    private String businessService;
    /**
     * canUseWithOtherDiscount, canShare and canGiveFriend follow the inverted flag rule: 0 or null
     * allows it, and 1 forbids it.
     */
    private Byte canUseWithOtherDiscount;
    private Byte canShare;
    private Byte canGiveFriend;
    private String servicePhone;
    private String customUrl;
    private String customUrlName;
    private String customUrlSubTitle;
}
