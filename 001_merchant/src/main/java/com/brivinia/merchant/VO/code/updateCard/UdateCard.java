/*
 * Groups a card id with six optional per-type sections: member card, groupon, cash, discount, gift
 * and general coupon. Each section holds only a BaseUpdateInfo. Every field starts null, and the
 * setters store the references exactly as given. Nothing in the class checks that just one section
 * is filled or that card_id is present, so callers decide which section to set.
 */
package com.brivinia.merchant.VO.code.updateCard;

public class UdateCard {
    /**
     *卡券id
     */
    private String card_id;

    /**
     *会员卡卡券
     */
    private MembersCard member_card;
    /**
     * 团购卡券
     */
    private UdateGroupon groupon;
    /**
     * 现金卡券
     */
    private UdateCash cash;
    /**
     * 折扣卡券
     */
    private UdateDiscount discount;
    /**
     * 礼品卡卡券
     */
    private UdateGift gift;
    /**
     * 优惠券卡券
     */
    private UdateGeneralCoupon general_coupon;

    /**
     * Like every section getter here, this returns null unless its setter was called.
     */
    public UdateGroupon getGroupon() {
        return groupon;
    }

    public void setGroupon(UdateGroupon groupon) {
        this.groupon = groupon;
    }

    public UdateCash getCash() {
        return cash;
    }

    public void setCash(UdateCash cash) {
        this.cash = cash;
    }

    public UdateDiscount getDiscount() {
        return discount;
    }

    public void setDiscount(UdateDiscount discount) {
        this.discount = discount;
    }

    public UdateGift getGift() {
        return gift;
    }

    public void setGift(UdateGift gift) {
        this.gift = gift;
    }

    public UdateGeneralCoupon getGeneral_coupon() {
        return general_coupon;
    }

    public void setGeneral_coupon(UdateGeneralCoupon general_coupon) {
        this.general_coupon = general_coupon;
    }

    /**
     * card_id has no default and no format check; it is stored exactly as passed.
     */
    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    /**
     * MembersCard has the same single base_info shape as the other type sections.
     */
    public MembersCard getMember_card() {
        return member_card;
    }

    public void setMember_card(MembersCard member_card) {
        this.member_card = member_card;
    }
}
