/*
 * Form object for a payment confirmation. It holds an order number, an end time, a result code and
 * reason, a total fee and a set of string identifiers. Every field has an explicit getter and
 * setter, so @Data adds only equals, hashCode and toString on top of them. Nothing here validates
 * or converts the values. Checking formats and reading the codes is left to the code that fills or
 * reads the form.
 */
package com.brivinia.merchant.VO.pay;

import lombok.Data;

@Data
public class LacaraPayConfirmForm {

    private String orderNumber;

    /**
     * Stored as a raw String, so no date parsing or format check happens when it is set.
     */
    private String endTime;

    /**
     * The result code and the reason are free strings. Deciding success or failure from them is up
     * to the caller.
     */
    private String rescode;

    private String reason;

    /**
     * Primitive double, so an unset total reads as 0.0 rather than null, and a missing amount
     * can't be told apart from zero. Decimal amounts such as 0.1 are not held exactly in binary
     * floating point, so compare or sum them with care.
     */
    private double totalFee;

    private String refernumber;

    private String appid;

    private String merid;

    private String termid;

    private String batchno;

    private String authcode;

    /**
     * The underscored names carry into the accessors (getPay_tp, getCard_org, getOrderid_scan), so
     * bean-property tools see these properties as pay_tp, card_org and orderid_scan.
     */
    private String pay_tp;

    private String card_org;

    private String batchbillno;

    private String systraceno;

    private String orderid_scan;

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRescode() {
        return rescode;
    }

    public String getReason() {
        return reason;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public String getRefernumber() {
        return refernumber;
    }

    public String getAppid() {
        return appid;
    }

    public String getMerid() {
        return merid;
    }

    public String getTermid() {
        return termid;
    }

    public String getBatchno() {
        return batchno;
    }

    public String getAuthcode() {
        return authcode;
    }

    public String getPay_tp() {
        return pay_tp;
    }

    public String getCard_org() {
        return card_org;
    }

    public String getBatchbillno() {
        return batchbillno;
    }

    public String getSystraceno() {
        return systraceno;
    }

    public String getOrderid_scan() {
        return orderid_scan;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setRescode(String rescode) {
        this.rescode = rescode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Takes a primitive, so anything mapping onto this form must convert a missing amount to a
     * number before calling it.
     */
    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public void setRefernumber(String refernumber) {
        this.refernumber = refernumber;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setMerid(String merid) {
        this.merid = merid;
    }

    public void setTermid(String termid) {
        this.termid = termid;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setPay_tp(String pay_tp) {
        this.pay_tp = pay_tp;
    }

    public void setCard_org(String card_org) {
        this.card_org = card_org;
    }

    public void setBatchbillno(String batchbillno) {
        this.batchbillno = batchbillno;
    }

    public void setSystraceno(String systraceno) {
        this.systraceno = systraceno;
    }

    public void setOrderid_scan(String orderid_scan) {
        this.orderid_scan = orderid_scan;
    }
}
