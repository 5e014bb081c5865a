/*
 * Declares reward operations. Each one is keyed by the caller's userId except productAuditEnable,
 * which takes a storeUserId. Most searches come in store-scoped and merchant-scoped pairs and
 * return the VO type they receive. The export methods write to a caller-supplied OutputStream and
 * declare no checked exception.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.Reward.RewardOrderCommon;
import com.brivinia.merchant.VO.Reward.RewardOrderCommonVO;
import com.brivinia.merchant.VO.Reward.RewardSettingCommon;
import com.brivinia.merchant.VO.Reward.RewardStaffCommonVO;

import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * 打赏业务：设置、员工与订单查询、排行与统计、导出、订单刷新与退款，以及打赏产品开关。
 */
public interface RewardService {

    /**
     * Receives fixationFee and rewardPercent as Strings, not as numbers.
     */
    void rewardSetting(Long userId, String fixationFee, String rewardPercent) throws Exception;

    RewardSettingCommon rewardSettingInfo(Long userId) throws Exception;

    RewardStaffCommonVO searchForStoreManageList(Long userId, RewardStaffCommonVO vo) throws Exception;

    RewardStaffCommonVO searchForManageList(Long userId, RewardStaffCommonVO vo) throws Exception;

    RewardOrderCommonVO searchForStoreManageInfo(Long userId, RewardOrderCommonVO vo) throws Exception;

    RewardOrderCommonVO searchForManageInfo(Long userId, RewardOrderCommonVO vo) throws Exception;

    RewardOrderCommonVO searchForOrderStoreList(Long userId, RewardOrderCommonVO vo) throws Exception;

    RewardOrderCommonVO searchForOrderList(Long userId, RewardOrderCommonVO vo) throws Exception;

    RewardOrderCommonVO searchForOrderMerchantList(Long userId, RewardOrderCommonVO vo) throws Exception;

    RewardOrderCommonVO searchForOrderRankingStoreList(Long userId, RewardOrderCommonVO vo) throws Exception;

    RewardOrderCommonVO searchForOrderRankingList(Long userId, RewardOrderCommonVO vo) throws Exception;

    /**
     * Returns a single RewardOrderCommon rather than a paged VO, and takes no filter besides
     * userId.
     */
    RewardOrderCommon searchForOrderStatisticsStoreList(Long userId) throws Exception;

    RewardOrderCommon searchForOrderStatisticsList(Long userId) throws Exception;

    void orderStatisticsExport(Long userId, OutputStream out, RewardOrderCommonVO vo);

    void orderStatisticsStoreExport(Long userId, OutputStream out, RewardOrderCommonVO vo);

    RewardOrderCommonVO refreshOrderStatus(Long userId, RewardOrderCommonVO vo) throws Exception;

    RewardOrderCommonVO refreshOrderStatusStore(Long userId, RewardOrderCommonVO vo) throws Exception;

    /**
     * A third refresh variant that, like refreshOrderStatusStore, takes and returns the order VO.
     */
    RewardOrderCommonVO refreshOrderStatisticStatusStore(Long userId, RewardOrderCommonVO vo) throws Exception;

    /**
     * Needs the caller's password along with the refund amount; type is a Byte and the result
     * comes back as a String.
     */
    String refundOrderStore(Long userId, Byte type, Long orderid, String password, BigDecimal refundFee) throws Exception;

    String refundOrder(Long userId, Byte type, Long orderid, String password, BigDecimal refundFee) throws Exception;

    void orderExport(Long userId, OutputStream out, RewardOrderCommonVO vo);

    void storeExport(Long userId, OutputStream out, RewardOrderCommonVO vo);

    void productAuditEnable(Long storeUserId) throws Exception;
}
