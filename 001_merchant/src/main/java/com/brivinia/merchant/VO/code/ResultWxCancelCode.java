package com.brivinia.merchant.VO.code;

import java.util.Date;
import lombok.Data;

/**
 * A local redemption record with its card (agent_decrypt_discount_card joined with
 * agent_discount_card); timeLists is the card's time-limit JSON.
 */
@Data
public class ResultWxCancelCode {
    /**
     * The note saved with the redemption.
     */
    private String note;
    private String userCardStatus;
    private String discountNumber;
    /**
     * When the code was redeemed.
     */
    private Date cancelTime;
    private String title;
    private String logoUrl;
    private Byte codeType;
    /**
     * Stored flag, copied from the card.
     */
    private Byte canUseWithOtherDiscount;
    private String defaultDetail;
    private String gift;
    private Integer discount;
    private Integer leastCost;
    private Integer reduceCost;
    private String dealDetail;
    private String description;
    /**
     * Raw JSON text, unlike WxCancelCode, which carries the periods parsed as timeInfoLists.
     */
    private String timeLists;
}
