package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.app.notice.ResultSystemNoticeVO;
import com.brivinia.merchant.VO.app.notice.ResultTradeNoticeVO;
import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * The app's messages: trade messages of the merchant, the store or the clerk, and system messages.
 */
public interface AppNoticeService {
    /**
     * The three trade-notice methods share one result type and differ by the role of userId. Call
     * the one that matches the caller's role.
     */
    ResultTradeNoticeVO tradeNotice(Long userId, Page page) throws BaseException;

    ResultTradeNoticeVO tradeNoticeStore(Long userId, Page page) throws BaseException;

    ResultTradeNoticeVO tradeNoticeClerk(Long userId, Page page) throws BaseException;

    ResultSystemNoticeVO systemNotice(Long userId, Page page) throws BaseException;
}
