/*
 * Declares the cashier's order lookups: a filtered search that returns the same VO type it takes,
 * and a single-order detail by id.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.MerchantPayOrderCommonVO;

/**
 * The cashier's own orders.
 */
public interface MerchantOrderCashierService {
    MerchantPayOrderCommonVO orderSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception;

    MerchantPayOrderCommonVO orderInfo(Long userId, Long id) throws Exception;
}
