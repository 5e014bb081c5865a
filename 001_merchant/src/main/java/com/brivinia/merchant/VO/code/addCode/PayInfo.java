/*
 * Holds one SwipeCard under swipe_card, which stays null until setSwipe_card is called.
 */
package com.brivinia.merchant.VO.code.addCode;

public class PayInfo {
    private SwipeCard swipe_card;

    public SwipeCard getSwipe_card() {
        return swipe_card;
    }

    public void setSwipe_card(SwipeCard swipe_card) {
        this.swipe_card = swipe_card;
    }
}
