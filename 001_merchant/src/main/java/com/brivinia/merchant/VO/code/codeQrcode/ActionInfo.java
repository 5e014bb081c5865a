/*
 * Wraps one CardQrcode under card, which is null until setCard assigns it.
 */
package com.brivinia.merchant.VO.code.codeQrcode;

public class ActionInfo {
    private CardQrcode card;

    public CardQrcode getCard() {
        return card;
    }

    public void setCard(CardQrcode card) {
        this.card = card;
    }
}
