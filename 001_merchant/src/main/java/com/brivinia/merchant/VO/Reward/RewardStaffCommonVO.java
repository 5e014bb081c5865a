/*
 * Request and reply share this object: rewardStaffCommon holds the filter, and rewardStaffCommons
 * holds the current page of staff.
 */
package com.brivinia.merchant.VO.Reward;

import com.brivinia.merchant.VO.Page;
import lombok.Data;

import java.util.List;

/**
 * 打赏员工的查询条件与分页结果。
 */
@Data
public class RewardStaffCommonVO {
    private Page page;
    private RewardStaffCommon rewardStaffCommon;
    private List<RewardStaffCommon> rewardStaffCommons;
}
