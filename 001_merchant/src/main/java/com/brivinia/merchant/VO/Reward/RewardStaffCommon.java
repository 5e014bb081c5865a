/*
 * One row of the reward staff list, carrying the store user's id together with the merchant and
 * store it belongs to.
 */
package com.brivinia.merchant.VO.Reward;

import lombok.Data;

/**
 * 可收打赏的员工（门店用户）及其打赏链接。
 */
@Data
public class RewardStaffCommon {
    /** 门店用户 id */
    private Long id;
    private Long merchantId;
    private Long storeId;
    private String username;
    private String storeName;
    private String rewardUrl;
}
