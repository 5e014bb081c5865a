/*
 * Holds the single card_id a card QR code request names, with hand-written accessors instead of
 * Lombok.
 */
package com.brivinia.merchant.VO.code.codeQrcode;

/**
 * 卡券二维码投放的卡券（action_info.card）
 */
public class CardQrcode {
    private String card_id;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }
}
