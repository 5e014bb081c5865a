/*
 * One class serves several roles for reward orders, so most fields are empty in any one use: ids
 * and conditions filter a query, the order fields fill a list or export row, and number, sumMoney
 * and managementFee hold totals.
 */
package com.brivinia.merchant.VO.Reward;

import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 打赏订单：查询条件（商户、门店、员工、订单、排行条件）、列表行、统计与导出行，以及一周折线图数据。
 */
@Data
public class RewardOrderCommon {
    private Long merchantId;
    private Long storeId;
    private Long storeUserId;
    private Long rewardOrderId;
    private Byte type;
    /**
     * typeText and statusText are display forms of type and status, and nothing here keeps them in
     * step.
     */
    private String typeText;
    /** 排行条件：number（按次数）或 sum（按金额） */
    private String conditions;
    private Date time;
    /** 本周一，统计的起点 */
    private Date presentTime;
    /** 统计行的日期 */
    private Date initializeTime;
    private Integer number;
    /** 打赏金额（员工所得） */
    private BigDecimal sumMoney;
    /** 管理费（商户所得） */
    private BigDecimal managementFee;
    /**
     * numbers, sun and dateTime carry the series of the weekly line chart.
     */
    private List<Integer> numbers;
    private List<Double> sun;
    private List<String> dateTime;
    private String username;
    private String storeName;
    private String orderNumber;
    private Date payTime;
    private BigDecimal orderAmount;
    private BigDecimal refundAmount;
    private Double rewardPercent;
    private Byte status;
    private String statusText;
}
