/*
 * Serves paged notice lists for an app user at four scopes: merchant, store, clerk and system.
 * Each method looks up the user through UserService.getMyInfo and throws
 * IllegalAccessErrorException if none is found. It then asks AppNoticeMapper for a count, records
 * that count on the caller's Page, and fetches rows only when the count is nonzero. The same Page
 * object is both the mapper's paging input and part of the returned VO.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.app.notice.ResultSystemNoticeVO;
import com.brivinia.merchant.VO.app.notice.ResultTradeNoticeVO;
import com.brivinia.merchant.dao.AppNoticeMapper;
import com.brivinia.merchant.service.AppNoticeService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.partner.platform.service.exception.BaseException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AppNoticeServiceImpl implements AppNoticeService {
	
	@Autowired
	private UserService userService;
	@Autowired
	private AppNoticeMapper appNoticeMapper;

	/**
	 * 商行消息
	 */
	@Override
	public ResultTradeNoticeVO tradeNotice(Long userId, Page page) throws BaseException {
		ResultTradeNoticeVO result = new ResultTradeNoticeVO();
		// A null lookup result counts as no access, and the thrown exception ends the call before
		// any mapper query runs.
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		Long merchantId = muc.getMerchantId();
		int totalcount = this.appNoticeMapper.tradeNoticeCount(merchantId);
		// The caller's Page is changed here and returned inside the result, so the caller sees the
		// total even when no rows are fetched.
		page.setTotalCount(totalcount);
		result.setPage(page);
		// With zero matches the row query is skipped and the notice list is left unset on the VO.
		if(totalcount != 0){
			result.setResultTradeNotices(this.appNoticeMapper.tradeNotice(page,merchantId));
		}
		return result;
	}

	/**
	 * 门店消息
	 */
	@Override
	public ResultTradeNoticeVO tradeNoticeStore(Long userId, Page page) throws BaseException {
		ResultTradeNoticeVO result = new ResultTradeNoticeVO();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		Long storeId = muc.getStoreId();
		int totalcount = this.appNoticeMapper.tradeNoticeStoreCount(storeId);
		page.setTotalCount(totalcount);
		result.setPage(page);
		if(totalcount != 0){
			result.setResultTradeNotices(this.appNoticeMapper.tradeNoticeStore(page,storeId));
		}
		return result;
	}

	/**
	 * 店员消息
	 */
	@Override
	public ResultTradeNoticeVO tradeNoticeClerk(Long userId, Page page) throws BaseException {
		ResultTradeNoticeVO result = new ResultTradeNoticeVO();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		Long storeUserId = muc.getStoreUserId();
		Long storeId = muc.getStoreId();
		// Clerk notices are scoped by both the store user id and the store id taken from the same
		// user record.
		int totalcount = this.appNoticeMapper.tradeNoticeClerkCount(storeUserId,storeId);
		page.setTotalCount(totalcount);
		result.setPage(page);
		if(totalcount != 0){
			result.setResultTradeNotices(this.appNoticeMapper.tradeNoticeClerk(page,storeUserId,storeId));
		}
		return result;
	}

	/**
	 * 系统消息
	 */
	@Override
	public ResultSystemNoticeVO systemNotice(Long userId, Page page) throws BaseException {
		ResultSystemNoticeVO result = new ResultSystemNoticeVO();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		if(muc == null){
			throw new IllegalAccessErrorException();
		}
		// System notices are not scoped to the user, so the lookup above serves only to reject
		// unknown users.
		int totalcount = this.appNoticeMapper.systemNoticeCount();
		page.setTotalCount(totalcount);
		result.setPage(page);
		if(totalcount != 0){
			result.setResultSystemNotice(this.appNoticeMapper.systemNotice(page));
		}
		return result;
	}


}
