/*
 * Holds one income summary for payment orders: a total income, a total order count and income
 * split by channel. Per the field comments, weixin and alipay split income by payment method,
 * while pc, qrcode, android, ios and api split it by client or entry point. Every field starts at
 * zero and is set on its own, and nothing here adds the channels up into totalIncome.
 */
package com.brivinia.merchant.statistics.model;

import lombok.Data;

/**
 * 支付单收入统计实体
 */
@Data
public class PayOrderIncomeStatistics {
    /**
     * 总收入
     */
    private Double totalIncome = 0.0;
    /**
     * 总订单数
     */
    private Integer totalOrders = 0;
    /**
     * 微信支付收入
     */
    private Double weixin = 0.0;
    /**
     * 支付宝支付收入
     */
    private Double alipay = 0.0;
    /**
     * PC端支付收入
     */
    private Double pc = 0.0;
    /**
     * 扫码支付收入
     */
    private Double qrcode = 0.0;
    /**
     * 安卓端支付收入
     */
    private Double android = 0.0;
    /**
     * IOS端支付收入
     */
    private Double ios = 0.0;
    /**
     * API支付收入
     */
    private Double api = 0.0;

    public Double getTotalIncome() {
        return totalIncome;
    }

    /**
     * An order count rather than an amount, which is why it is the only Integer field.
     */
    public Integer getTotalOrders() {
        return totalOrders;
    }

    public Double getWeixin() {
        return weixin;
    }

    public Double getAlipay() {
        return alipay;
    }

    public Double getPc() {
        return pc;
    }

    public Double getQrcode() {
        return qrcode;
    }

    public Double getAndroid() {
        return android;
    }

    public Double getIos() {
        return ios;
    }

    public Double getApi() {
        return api;
    }

    public void setTotalIncome(Double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalOrders(Integer totalOrders) {
        this.totalOrders = totalOrders;
    }

    public void setWeixin(Double weixin) {
        this.weixin = weixin;
    }

    public void setAlipay(Double alipay) {
        this.alipay = alipay;
    }

    public void setPc(Double pc) {
        this.pc = pc;
    }

    public void setQrcode(Double qrcode) {
        this.qrcode = qrcode;
    }

    public void setAndroid(Double android) {
        this.android = android;
    }

    public void setIos(Double ios) {
        this.ios = ios;
    }

    /**
     * Accepts null, which replaces the 0.0 default, so a later unboxing of getApi would throw
     * NullPointerException.
     */
    public void setApi(Double api) {
        this.api = api;
    }
}
