package com.brivinia.merchant.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.app.notice.ResultSystemNotice;
import com.brivinia.merchant.VO.app.notice.ResultTradeNotice;

/**
 * The app's messages, newest first: trade messages (agent_trade_notice) of a merchant, a store or a clerk, and
 * system messages (agent_system_notice) for everyone.
 */
public interface AppNoticeMapper {
    /**
     * Each Count method pairs with the list after it and takes the same filters, giving the total
     * for paging.
     */
    int tradeNoticeCount(Long merchantId);

    List<ResultTradeNotice> tradeNotice(@Param("page") Page page, @Param("merchantId") Long merchantId);

    int tradeNoticeStoreCount(Long storeId);

    List<ResultTradeNotice> tradeNoticeStore(@Param("page") Page page, @Param("storeId") Long storeId);

    /**
     * A clerk's messages are narrowed by both storeUserId and storeId.
     */
    int tradeNoticeClerkCount(@Param("storeUserId") Long storeUserId, @Param("storeId") Long storeId);

    List<ResultTradeNotice> tradeNoticeClerk(@Param("page") Page page, @Param("storeUserId") Long storeUserId,
            @Param("storeId") Long storeId);

    int systemNoticeCount();

    List<ResultSystemNotice> systemNotice(Page page);
}
