package com.brivinia.partner.platform.model;

import java.util.Date;
import lombok.Data;

/**
 * A merchant's WeChat card (table agent_discount_card). discountNumber is the WeChat card_id; codeType
 * 1 general coupon, 2 gift, 3 discount, 4 cash, 5 group buy; the Byte flags are 0 yes, 1 no; dateInfo,
 * timeLimit and businessService hold JSON.
 */
@Data
public class AgentDiscountCardWithBLOBs {
    private Long id;
    private Long merchantId;
    /**
     * This is the WeChat card_id, not this row's id.
     */
    private String discountNumber;
    private Byte codeType;
    private String defaultDetail;
    private String gift;
    private Integer discount;
    private Integer leastCost;
    private Integer reduceCost;
    private String dealDetail;
    private Integer quantity;
    private Integer totalQuantity;
    private Integer getLimit;
    private String logoUrl;
    private String baseCodeType;
    private String brandName;
    private String title;
    private String color;
    private String notice;
    private String description;
    private String dateInfo;
    private Date beginTimestamp;
    private Date endTimestamp;
    private String timeLimit;
    private String businessService;
    /**
     * These Byte flags use 0 for yes and 1 for no, the reverse of the usual boolean mapping.
     */
    private Byte canUseWithOtherDiscount;
    private Byte canShare;
    private Byte canGiveFriend;
    private String servicePhone;
    private Byte status;
    private String customUrl;
    private String customUrlName;
    private String customUrlSubTitle;
    private String publicNameId;
    private String qrcodeUrl;
    /**
     * isDelete is a String, unlike the Byte flags above.
     */
    private String isDelete;
}
