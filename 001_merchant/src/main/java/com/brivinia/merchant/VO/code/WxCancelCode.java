/*
 * Combines a code's redemption state, its card's deal terms and look, and any redemption note and
 * time. Unlike ResultWxCancelCode's raw JSON, the time limits arrive parsed into timeInfoLists.
 */
package com.brivinia.merchant.VO.code;

import java.util.Date;
import java.util.List;
import lombok.Data;

/**
 * A card code as shown before redemption. canConsume: 0 can be redeemed, 1 cannot.
 */
@Data
public class WxCancelCode {
    private String beginTime;
    private String endTime;
    private Byte canConsume;
    private String userCardStatus;
    private String discountNumber;
    private String title;
    private String logoUrl;
    private Byte codeType;
    private Byte canUseWithOtherDiscount;
    private String defaultDetail;
    private String gift;
    private Integer discount;
    private Integer leastCost;
    private Integer reduceCost;
    private String dealDetail;
    private String description;
    private String note;
    private Date cancelTime;
    private List<TimeInfoList> timeInfoLists;
}
