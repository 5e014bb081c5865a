/*
 * Holds the order figures for one hour: the hour itself, income and refund sums as Double, and
 * income, refund and total order counts as Integer. Every figure except the hour starts at zero,
 * so a new instance reads as an hour with no orders.
 */
package com.brivinia.merchant.statistics.model;

import lombok.Data;

/**
 * 订单小时统计实体
 */
@Data
public class PayOrderHourStatistics {
    /**
     * 小时时间
     */
    private Integer hour;
    /**
     * 总收入
     */
    private Double totalIncome = 0.0;
    /**
     * 总退款
     */
    private Double totalRefund = 0.0;
    /**
     * 交易订单数
     */
    private Integer incomeOrders = 0;
    /**
     * 退款订单数
     */
    private Integer refundOrders = 0;
    /**
     * 总订单数
     */
    private Integer totalOrders = 0;

    /**
     * Null until setHour is called, since hour is the one field without a zero default.
     */
    public Integer getHour() {
        return hour;
    }

    public Double getTotalIncome() {
        return totalIncome;
    }

    public Double getTotalRefund() {
        return totalRefund;
    }

    public Integer getIncomeOrders() {
        return incomeOrders;
    }

    public Integer getRefundOrders() {
        return refundOrders;
    }

    public Integer getTotalOrders() {
        return totalOrders;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public void setTotalIncome(Double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalRefund(Double totalRefund) {
        this.totalRefund = totalRefund;
    }

    public void setIncomeOrders(Integer incomeOrders) {
        this.incomeOrders = incomeOrders;
    }

    public void setRefundOrders(Integer refundOrders) {
        this.refundOrders = refundOrders;
    }

    /**
     * Stored as given; it is not recomputed from incomeOrders and refundOrders, so nothing here
     * keeps it equal to their sum.
     */
    public void setTotalOrders(Integer totalOrders) {
        this.totalOrders = totalOrders;
    }
}
