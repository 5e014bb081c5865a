/*
 * Carries one boxed Boolean flag, so it can be null as well as true or false.
 */
package com.brivinia.merchant.VO.code.addCode;

public class SwipeCard {
    /**
     *是否支持微信买单功能
     */
    private Boolean is_swipe_card;

    /**
     * Returns null when no value was set; unboxing it straight into a boolean would then throw.
     */
    public Boolean getIs_swipe_card() {
        return is_swipe_card;
    }

    public void setIs_swipe_card(Boolean is_swipe_card) {
        this.is_swipe_card = is_swipe_card;
    }
}
