/*
 * MyBatis mapper for merchants' open-API applications: looks one up by appId and lists all of a
 * merchant's applications.
 */
package com.chuangjiangx.payment.query.order.dal.mapper;

import java.util.List;

import com.chuangjiangx.payment.query.order.dto.MerchantApplicationCommon;

public interface AgentMerchantApplicationCommonMapper {
    MerchantApplicationCommon getMerchantKey(String appId);

    List<MerchantApplicationCommon> merchantApplicationStatus(Long merchantId);
}
