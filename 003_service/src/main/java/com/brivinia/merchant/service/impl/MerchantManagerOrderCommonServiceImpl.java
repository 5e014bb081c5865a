/*
 * Answers a merchant manager's order queries. It offers a paged search limited to the caller's
 * merchant and store, and a single-order view joined with its payment-channel record and refund
 * rows. It also saves order notes and looks up an order by number before a refund, checking that
 * money is left to refund and that the order is the caller's. Each read first resolves the
 * caller's merchant and store, then writes them into the query criteria or compares them with the
 * order before returning it.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.partner.platform.dao.InOrderRefundMapper;
import com.chuangjiangx.partner.platform.model.InOrderRefund;
import com.chuangjiangx.partner.platform.model.InOrderRefundExample;
import com.chuangjiangx.payment.query.order.dto.merchant.order.MerchantWXPayOrderCommon;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.MerchantPayOrderCommonVO;
import com.brivinia.merchant.VO.MerchantPayOrderNoteVO;
import com.brivinia.merchant.VO.MerchantStoreUserCommon;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.dao.MerchantPayOrderCommonMapper;
import com.brivinia.merchant.dao.MerchantPayOrderMapper;
import com.brivinia.merchant.dao.MerchantUserCommonMaper;
import com.brivinia.merchant.dao.MerchantWXPayOrderCommonMapper;
import com.brivinia.merchant.service.MerchantManagerOrderCommonService;
import com.brivinia.merchant.service.exception.ComponentException;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.partner.platform.model.AgentAlipayOrder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantManagerOrderCommonServiceImpl implements MerchantManagerOrderCommonService  {

	@Autowired
	private MerchantPayOrderMapper merchantPayOrderMapper;
	
	@Autowired
	private MerchantUserCommonMaper merchantUserCommonMaper;
	
	@Autowired
	private MerchantPayOrderCommonMapper merchantPayOrderCommonMapper;
	
	@Autowired
	private UserService userService;

	@Autowired
	private MerchantWXPayOrderCommonMapper merchantWXPayOrderCommonMapper;
	
	@Autowired
	private InOrderRefundMapper inOrderRefundMapper;
	
	@Override
	public MerchantPayOrderCommonVO managerOrderSearch(Long userId,MerchantPayOrderCommonVO vo) throws Exception {
		MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
		// Defaulting the request, page and filter lets a null argument still produce a runnable
		// query; the same page object is later returned in the result.
		vo = vo==null?new MerchantPayOrderCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		MerchantPayOrderCommon msuc = vo.getDto()==null?new MerchantPayOrderCommon():vo.getDto();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		vo.setPage(page);
		// Any merchant or store id sent in the filter is overwritten, so the search never leaves
		// the caller's own merchant and store.
		msuc.setMerchantId(muc.getMerchantId());
		msuc.setStoreId(muc.getStoreId());
		vo.setDto(msuc);
		// The count runs first; a zero total skips the list query, leaving the result's list unset
		// rather than empty.
		int totalcount = merchantPayOrderCommonMapper.managerOrderSearchCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		if(totalcount!=0){
			result.setList(merchantPayOrderCommonMapper.managerOrderSearch(vo));
		}
		// Summary totals are always fetched with the same criteria, even when the count was zero.
		result.setMerchantCountOrderCommon(merchantPayOrderCommonMapper.getMerchantCountOrderCommon(vo));
		return result;
	}
	
	@Override
	public MerchantPayOrderCommonVO orderInfo(Long userId, Long id) throws Exception {
		MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
		MerchantUserCommon myInfo = userService.getMyInfo(userId);
		MerchantPayOrderCommon dto = merchantPayOrderCommonMapper.getOrderById(id);
		// A missing order and an order from another store raise the same exception, so the caller
		// cannot tell them apart.
		if(dto==null || !dto.getStoreId().equals(myInfo.getStoreId())){
			throw new IllegalAccessErrorException();	
		}else{
			// Type 0 loads a record from getWXPayOrderByOrderId and copies its transactionId; type
			// 1 loads an Alipay order and copies its tradeNo. Any other type keeps the order's own
			// transactionId. The channel record is stored on the result even when null.
			if(dto.getType().equals((byte)0)){
				MerchantWXPayOrderCommon wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(id);
				result.setWxPayOrderCommon(wxPayOrder);
				if(wxPayOrder!=null){
					dto.setTransactionId(wxPayOrder.getTransactionId());
				}
			}else if(dto.getType().equals((byte)1)){
				AgentAlipayOrder alipayOrder = merchantWXPayOrderCommonMapper.getAlipayOrderByOrderId(id);
				result.setAlipayOrder(alipayOrder);
				if(alipayOrder!=null){
					dto.setTransactionId(alipayOrder.getTradeNo());
				}
			}
			dto.setMerchantName(myInfo.getMerchantName());
			// Refund rows are matched only by order id; an order with no refunds yields an empty
			// list.
			InOrderRefundExample inOrderRefundExample= new InOrderRefundExample();
			inOrderRefundExample.createCriteria().andOrderIdEqualTo(id);
			List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
			result.setRefundOrderList(inOrderRefunds);
			result.setDto(dto);
			return result;
		}
	}
	
	@Override
	public void saveOrderNote(MerchantPayOrderNoteVO vo) throws Exception {
		merchantPayOrderCommonMapper.saveOrderNote(vo);
	}


	@Override
	public MerchantPayOrderCommon storeGetOrderDetailByOrderNumber(Long merchantUserId, String orderNumber) throws Exception {
		// A null or empty order number goes to the else branch and throws before any lookup.
		if(null != orderNumber && !orderNumber.equals("")){
			MerchantPayOrderCommon merchantPayOrderCommon = merchantPayOrderMapper.getOrderDetailByOrderNumber(orderNumber);
			if(null == merchantPayOrderCommon){
				throw new OtherException("订单不存在");
			}
			//商户可以退的金额0元
			if((merchantPayOrderCommon.getOrderAmount().subtract(merchantPayOrderCommon.getRefundAmount())).doubleValue()==0){
				throw new OtherException("该订单不能退款");
			}
			// Ownership is checked only after existence and refundability, so a foreign order that
			// is fully refunded reports the refund error rather than ComponentException.
			MerchantStoreUserCommon merchantStoreUserCommon = merchantUserCommonMaper.getMerchantIdOrStoreIdByMerchantUserId(merchantUserId);
			if(!merchantPayOrderCommon.getMerchantId().equals(merchantStoreUserCommon.getMerchantId())){
				throw new ComponentException();
			}
			// Merchant and store must both match; the same merchant with a different store is
			// still rejected.
			if(!merchantPayOrderCommon.getStoreId().equals(merchantStoreUserCommon.getStoreId())){
				throw new ComponentException();
			}
			return merchantPayOrderCommon;
		}else{
			throw new OtherException("订单号不能为空");
		}
	}
}
