/*
 * A narrower set than WxAddCard, keyed by id: deal terms, quantity, title, brand name and usage
 * times are not in it.
 */
package com.brivinia.merchant.VO.code;

import lombok.Data;

/**
 * A request to change a card.
 */
@Data
public class WxUpdateCard {
    private Long id;
    private Integer getLimit;
    private String logoUrl;
    private String baseCodeType;
    private String notice;
    private String color;
    private String servicePhone;
    private String description;
    private String dateType;
    private Integer beginTimestamp;
    private Integer endTimestamp;
    /**
     * These are Byte flags here, not the Boolean used in BaseInfo.
     */
    private Byte canShare;
    private Byte canGiveFriend;
    private String customUrl;
    private String customUrlName;
    private String customUrlSubTitle;
}
