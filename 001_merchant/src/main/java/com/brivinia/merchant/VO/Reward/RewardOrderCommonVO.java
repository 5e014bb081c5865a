/*
 * Request and reply for one page of reward orders: the filter and Page go in, and the rows come
 * back with the totals of managementFee, sumMoney and number.
 */
package com.brivinia.merchant.VO.Reward;

import com.brivinia.merchant.VO.Page;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 打赏订单的查询条件与分页结果，附管理费、打赏金额和次数合计。
 */
@Data
public class RewardOrderCommonVO {
    private Page page;
    private RewardOrderCommon rewardOrderCommon;
    private List<RewardOrderCommon> rewardOrderCommons;
    private BigDecimal managementFee;
    private BigDecimal sumMoney;
    private Integer number;
    /** 排行的起点（本周一） */
    private Date time;
}
