/*
 * A plain holder with no checks; fixationFee stays a single string rather than a list.
 */
package com.brivinia.merchant.VO.Reward;

import lombok.Data;

/**
 * 商户的打赏设置：分账比例、固定金额（逗号分隔）和打赏功能开关。
 */
@Data
public class RewardSettingCommon {
    private Double rewardPercent;
    private String fixationFee;
    private Byte enable;
}
