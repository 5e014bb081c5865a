package com.brivinia.merchant.dao;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.brivinia.merchant.VO.MerchantCountOrderCommon;
import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.MerchantPayOrderCommonVO;
import com.brivinia.merchant.VO.MerchantPayOrderNoteVO;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;

/**
 * Pay-order queries of the back office: the order lists and totals of a merchant, a store manager and a cashier
 * (filter in vo.dto, paging in vo.page), single orders, notes, and the lookups of the pay flow.
 */
public interface MerchantPayOrderCommonMapper {
    AgentPayOrderWithBLOBs selectOrderByOutTradeNoAndMerchantId(@Param("outTradeNo") String outTradeNo,
            @Param("merchantId") Long merchantId);

    String getOpenid(Long merchantId);

    /**
     * Null when no order has this id.
     */
    MerchantPayOrderCommon getOrderById(Long id);

    /**
     * This is the row total for paging orderSearch. Keep its vo.dto conditions identical to the
     * list statement, or the pages stop adding up.
     */
    int orderSearchCount(MerchantPayOrderCommonVO vo);

    List<MerchantPayOrderCommon> orderSearch(MerchantPayOrderCommonVO vo);

    List<MerchantPayOrderCommon> orderBusiness(MerchantPayOrderCommonVO vo);

    MerchantCountOrderCommon getMerchantCountOrderCommonForMerchant(MerchantPayOrderCommonVO vo);

    int managerOrderSearchCount(MerchantPayOrderCommonVO vo);

    List<MerchantPayOrderCommon> managerOrderSearch(MerchantPayOrderCommonVO vo);

    MerchantCountOrderCommon getMerchantCountOrderCommon(MerchantPayOrderCommonVO vo);

    int cashierOrderSearchCount(MerchantPayOrderCommonVO vo);

    List<MerchantPayOrderCommon> cashierOrderSearch(MerchantPayOrderCommonVO vo);

    MerchantCountOrderCommon getMerchantCountOrderCommonForCashier(MerchantPayOrderCommonVO vo);

    /**
     * MyBatis returns the number of rows written, so 0 means no note row was affected.
     */
    int saveOrderNote(MerchantPayOrderNoteVO vo);

    List<Long> aliRefreshErrRepair(@Param("startTime") Date startTime, @Param("endTime") Date endTime);
}
