/*
 * Carries the details of a completed payment: amount, time, order number, an ascription name and a
 * free-form otTime string. It is filled either through the four-argument constructor or through
 * the no-argument constructor and setters.
 */
package com.brivinia.merchant;

import java.math.BigDecimal;
import java.util.Date;

public class PaySuccessDTO {
    private BigDecimal payAmount;
    private Date payTime;

    private String orderNumber;
    private String ascriptionName;

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public Date getPayTime() {
        return payTime;
    }

    public void setPayTime(Date payTime) {
        this.payTime = payTime;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getAscriptionName() {
        return ascriptionName;
    }

    public void setAscriptionName(String ascriptionName) {
        this.ascriptionName = ascriptionName;
    }

    public String getOtTime() {
        return otTime;
    }

    public void setOtTime(String otTime) {
        this.otTime = otTime;
    }

    /**
     * Although declared after the accessors, this is an ordinary field, and the four-argument
     * constructor leaves it null.
     */
    private String otTime;

    public PaySuccessDTO(BigDecimal payAmount, Date payTime, String orderNumber, String ascriptionName) {
        this.payAmount = payAmount;
        this.payTime = payTime;
        this.orderNumber = orderNumber;
        this.ascriptionName = ascriptionName;
    }

    /**
     * Leaves out otTime. String fields are quoted, while the amount and the Date use their own
     * toString, so a null value prints as null.
     */
    @Override
    public String toString() {
        return "PaySuccessDTO{" +
                "payAmount=" + payAmount +
                ", payTime=" + payTime +
                ", orderNumber='" + orderNumber + '\'' +
                ", ascriptionName='" + ascriptionName + '\'' +
                '}';
    }

    /**
     * Leaves every field null, so each value must be filled through the setters.
     */
    public PaySuccessDTO() {
    }
}
