/*
 * Looks up the Alipay order details of a pay order or of a reward order by its Long id, and a
 * merchant's agent share as a Double.
 */
package com.brivinia.merchant.dao;

import com.brivinia.merchant.VO.MerchantALiPayOrderCommon;

public interface MerchantALiPayOrderCommonMapper {
    MerchantALiPayOrderCommon getALiPayOrderByOrderId(Long orderId);

    MerchantALiPayOrderCommon getAliRewardOrderByrewardOrderId(Long rewardOrderId);

    Double getAgentProrataByMerchantId(Long merchantId);
}
