package com.brivinia.merchant.VO.code;

import java.util.List;
import lombok.Data;

/**
 * A merchant's card shelf; discountCardId holds card ids separated by commas.
 */
@Data
public class CardShelves {
    /**
     * For example, "12,15" for cards 12 and 15.
     */
    private String discountCardId;
    private String previewUrl;
    private List<CardShelvesList> cardShelvesList;
}
