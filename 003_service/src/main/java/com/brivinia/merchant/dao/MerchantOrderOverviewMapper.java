package com.brivinia.merchant.dao;

import java.util.List;

import com.brivinia.merchant.VO.MerchantCountOrderCommon;
import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.MerchantPayOrderCommonVO;

/**
 * The order centre: paid orders summed per store, per cashier or per QR code (payNumber, payAmount, refundNumber,
 * refundAmount), filter in vo.dto, paging in vo.page.
 */
public interface MerchantOrderOverviewMapper {
    /**
     * Each Count method pages the list method below it. Both must apply the same vo.dto filter, or
     * the page total disagrees with the rows shown.
     */
    int getOrderOverviewForStoreIdCount(MerchantPayOrderCommonVO vo);

    List<MerchantPayOrderCommon> getOrderOverviewForStoreId(MerchantPayOrderCommonVO vo);

    int getOrderOverviewForStoreIdCountAll(MerchantPayOrderCommonVO vo);

    List<MerchantPayOrderCommon> getOrderOverviewForStoreIdAll(MerchantPayOrderCommonVO vo);

    int getOrderStoreManageForStoreUserIdCount(MerchantPayOrderCommonVO vo);

    List<MerchantPayOrderCommon> getOrderStoreManageForStoreUserId(MerchantPayOrderCommonVO vo);

    int getOrderStoreManageForQRcodeIdCount(MerchantPayOrderCommonVO vo);

    List<MerchantPayOrderCommon> getOrderStoreManageForQRcodeId(MerchantPayOrderCommonVO vo);

    /** All rows of the per-store summary, for the export. */
    List<MerchantPayOrderCommon> daochuStoreListData(MerchantPayOrderCommonVO vo);

    /** Order count and amount of the export's filter. */
    MerchantCountOrderCommon daochuStoreData(MerchantPayOrderCommonVO vo);
}
