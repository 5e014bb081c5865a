/*
 * Summarises a set of orders for display: total amount, real paid and discount amounts, order
 * count and refund total. Jackson drops null properties, but the two string amount getters never
 * return null.
 */
package com.brivinia.merchant.VO;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class MerchantCountOrderCommon {

    private String totalAmount;

    private BigDecimal realPayAmount;

    private BigDecimal discountAmount;

    /**
     * Has no default, so a null count is left out of the JSON.
     */
    private String totalOrderCount;
    /*退款总金额*/
    private String refundAmount;

    public BigDecimal getRealPayAmount() {
        return realPayAmount;
    }

    public void setRealPayAmount(BigDecimal realPayAmount) {
        this.realPayAmount = realPayAmount;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * Replaces a null or empty total with "0.00" and writes it back into the field, so reading has
     * a side effect and the property is always serialised; for example, "" becomes "0.00".
     */
    public String getTotalAmount() {
        if(totalAmount==null||"".equals(totalAmount)){
            totalAmount="0.00";
        }   
            return totalAmount;  
    }

    /**
     * Uses the same defaulting as the total: null or "" becomes "0.00" and stays stored.
     */
    public String getRefundAmount() {
        if(refundAmount==null||"".equals(refundAmount)){
            refundAmount="0.00";
        }
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalOrderCount() {
        return totalOrderCount;
    }

    public void setTotalOrderCount(String totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }
}
