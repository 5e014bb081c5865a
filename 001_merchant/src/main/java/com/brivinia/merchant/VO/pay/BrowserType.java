/*
 * Sorts a user-agent string into one of four browser kinds, each holding a fixed string name
 * returned by getName.
 */
package com.brivinia.merchant.VO.pay;

public enum BrowserType {

    WX_BROWSER("wx_pay_browser"),ALI_BROWSER("ali_pay_browser"),BEST_BROWSER("bestpay_browser"),OTHER_BROWSER("other_browser");

    private String name;

    BrowserType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The checks run in a fixed order, so a UA containing both MicroMessenger and AliApp gives
     * WX_BROWSER. Matching is case-sensitive and anything unmatched gives OTHER_BROWSER. A null ua
     * throws NullPointerException.
     */
    public static BrowserType ofUA(String ua) {
        BrowserType browser;

        boolean wxFlag = ua.contains("MicroMessenger");
        boolean aliFlag = ua.contains("AliApp");
        boolean bestFlag = ua.contains("Bestpay");

        if (wxFlag) {
            browser = WX_BROWSER;
        } else if (aliFlag) {
            browser = ALI_BROWSER;
        } else if (bestFlag) {
            browser = BEST_BROWSER;
        } else {
            browser = OTHER_BROWSER;
        }
        return browser;
    }
}
