/*
 * Searches, reads and annotates orders for a store manager named by userId. saveOrderNote alone
 * takes no user id. storeGetOrderDetailByOrderNumber finds an order by its order-number string.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.MerchantPayOrderCommonVO;
import com.brivinia.merchant.VO.MerchantPayOrderNoteVO;

/**
 * The orders of the store manager's store.
 */
public interface MerchantManagerOrderCommonService {
    MerchantPayOrderCommonVO managerOrderSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception;

    MerchantPayOrderCommonVO orderInfo(Long userId, Long id) throws Exception;

    void saveOrderNote(MerchantPayOrderNoteVO vo) throws Exception;

    /**
     * merchantUserId is the manager, and orderNumber is the order's number string, not its Long
     * id.
     */
    MerchantPayOrderCommon storeGetOrderDetailByOrderNumber(Long merchantUserId, String orderNumber) throws Exception;
}
