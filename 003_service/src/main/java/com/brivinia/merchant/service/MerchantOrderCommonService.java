/*
 * Declares order queries scoped by the calling user's id. The searches and overviews take and
 * return a MerchantPayOrderCommonVO, and detail reads go by order id or by order number. The two
 * export methods write to a caller-supplied OutputStream instead of returning data.
 */
package com.brivinia.merchant.service;

import java.io.OutputStream;

import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.MerchantPayOrderCommonVO;

/**
 * The orders of the caller's merchant: search, detail, overviews and CSV exports.
 */
public interface MerchantOrderCommonService {
    MerchantPayOrderCommonVO orderSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception;

    MerchantPayOrderCommonVO orderInfo(Long userId, Long id) throws Exception;

    /**
     * Declares no checked exception, so export failures can surface only as unchecked exceptions.
     */
    void businessExport(Long userId, OutputStream out, MerchantPayOrderCommonVO vo);

    /**
     * Takes a merchant user id and the order-number string instead of a numeric order id.
     */
    MerchantPayOrderCommon getOrderDetailByOrderNumber(Long merchantUserId, String orderNumber) throws Exception;

    MerchantPayOrderCommonVO orderOverviewForStoreIdSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception;

    MerchantPayOrderCommonVO orderOverviewSearchAllaa(Long userId, MerchantPayOrderCommonVO vo) throws Exception;

    MerchantPayOrderCommonVO getOrderStoreManageForStoreUserId(Long userId, MerchantPayOrderCommonVO vo) throws Exception;

    MerchantPayOrderCommonVO getOrderStoreManageForQRcodeId(Long userId, MerchantPayOrderCommonVO vo) throws Exception;

    void businessExportOrderList(Long userId, OutputStream out, MerchantPayOrderCommonVO vo);
}
