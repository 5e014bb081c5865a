/*
 * Plain carrier for three request strings; because the getters and setters are written by hand,
 * Lombok's @Data skips generating them and adds only equals, hashCode and toString.
 */
package com.brivinia.merchant.VO.pay;

import lombok.Data;

@Data
public class AdvertisementJumpRequest {
    private String payEntry;
    private String regionCoding;
    private String orderId;

    public String getPayEntry() {
        return payEntry;
    }

    public String getRegionCoding() {
        return regionCoding;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPayEntry(String payEntry) {

        this.payEntry = payEntry;
    }

    public void setRegionCoding(String regionCoding) {
        this.regionCoding = regionCoding;
    }

    public void setOrderId(String orderid) {
        this.orderId = orderid;
    }
}
