/*
 * Most searches come in pairs: an int count and a list that take the same VO, so a page and its
 * total share one filter. Methods named with Store sit beside the same query without it. Rankings
 * return lists ordered by number or by sum, while the by-time variant returns a single row.
 * Statistics take a RewardOrderCommon instead of a VO. With the formulas above: an order of 100.00
 * with 20.00 refunded and a 分账比 of 30 gives 实收 80.00, 打赏金额 24.00 and 管理费 56.00.
 */
package com.brivinia.merchant.dao;

import com.brivinia.merchant.VO.Reward.RewardOrderCommon;
import com.brivinia.merchant.VO.Reward.RewardOrderCommonVO;
import com.brivinia.merchant.VO.Reward.RewardStaffCommon;
import com.brivinia.merchant.VO.Reward.RewardStaffCommonVO;

import java.util.List;

/**
 * 打赏的查询：员工、订单、合计、排行、每日统计和导出。
 * 管理费 = 实收 × (100 − 分账比) / 100，打赏金额 = 实收 × 分账比 / 100，实收 = 订单金额 − 已退金额；
 * 合计、排行、统计和导出只算已支付（含部分退款）的订单。
 */
public interface RewardMapper {

    /**
     * This count must keep the same conditions as searchForStoreManageList, or the page total and
     * the rows will disagree.
     */
    int searchForStoreManageListCount(RewardStaffCommonVO vo);

    List<RewardStaffCommon> searchForStoreManageList(RewardStaffCommonVO vo);

    int searchForManageListCount(RewardStaffCommonVO vo);

    List<RewardStaffCommon> searchForManageList(RewardStaffCommonVO vo);

    int searchForStoreManageInfoCount(RewardOrderCommonVO vo);

    List<RewardOrderCommon> searchForStoreManageInfo(RewardOrderCommonVO vo);

    int searchForManageInfoCount(RewardOrderCommonVO vo);

    List<RewardOrderCommon> searchForManageInfo(RewardOrderCommonVO vo);

    /**
     * Returns one summary row for the filter in rewardOrderCommon, not a list.
     */
    RewardOrderCommon searchAccountStoreUser(RewardOrderCommon rewardOrderCommon);

    RewardOrderCommon searchAccountStore(RewardOrderCommon rewardOrderCommon);

    int searchForOrderStoreCount(RewardOrderCommonVO vo);

    List<RewardOrderCommon> searchForOrderStoreList(RewardOrderCommonVO vo);

    int searchForOrderCount(RewardOrderCommonVO vo);

    List<RewardOrderCommon> searchForOrderList(RewardOrderCommonVO vo);

    int searchForOrderMerchantCount(RewardOrderCommonVO vo);

    List<RewardOrderCommon> searchForOrderMerchantList(RewardOrderCommonVO vo);

    List<RewardOrderCommon> searchForOrderRankingStoreByNumber(RewardOrderCommonVO vo);

    List<RewardOrderCommon> searchForOrderRankingStoreBySum(RewardOrderCommonVO vo);

    /**
     * Unlike the two rankings above it, this returns a single row.
     */
    RewardOrderCommon searchForOrderRankingStoreByTime(RewardOrderCommonVO vo);

    List<RewardOrderCommon> searchForOrderRankingByNumber(RewardOrderCommonVO vo);

    List<RewardOrderCommon> searchForOrderRankingBySum(RewardOrderCommonVO vo);

    RewardOrderCommon searchForOrderRankingByTime(RewardOrderCommonVO vo);

    /**
     * Takes a plain RewardOrderCommon and no VO, so no Page is involved.
     */
    List<RewardOrderCommon> searchForOrderStatisticsStoreList(RewardOrderCommon rewardOrderCommon);

    List<RewardOrderCommon> searchForOrderStatisticsList(RewardOrderCommon rewardOrderCommon);

    /**
     * Export lists come back whole, with no count method paired with them.
     */
    List<RewardOrderCommon> searchForOrderExport(RewardOrderCommonVO vo);

    List<RewardOrderCommon> searchForOrderStoreExport(RewardOrderCommonVO vo);

    List<RewardOrderCommon> searchExport(RewardOrderCommonVO vo);

    List<RewardOrderCommon> storeExport(RewardOrderCommonVO vo);
}
