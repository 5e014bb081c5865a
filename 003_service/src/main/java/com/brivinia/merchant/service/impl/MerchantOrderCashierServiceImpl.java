/*
 * Serves a cashier's order queries, with access scoped more tightly than the manager's. The search
 * is limited to the caller's store and to the caller's own store-user id. The detail view lets a
 * cashier see another cashier's order in the same store only when it came through a QR code. Both
 * methods resolve the caller through getMyInfo before touching order data.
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
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.dao.MerchantPayOrderCommonMapper;
import com.brivinia.merchant.dao.MerchantWXPayOrderCommonMapper;
import com.brivinia.merchant.service.MerchantOrderCashierService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.partner.platform.dao.AgentOrderRefundMapper;
import com.brivinia.partner.platform.dao.AgentRefundOrderMapper;
import com.brivinia.partner.platform.model.AgentAlipayOrder;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantOrderCashierServiceImpl implements MerchantOrderCashierService  {
	
	@Autowired
	private MerchantPayOrderCommonMapper merchantPayOrderCommonMapper;
	
	@Autowired
	private UserService userService;

	@Autowired
	private MerchantWXPayOrderCommonMapper merchantWXPayOrderCommonMapper;
	
	@Autowired
	private AgentRefundOrderMapper merchantRefundOrderMapper;
	@Autowired
	private AgentOrderRefundMapper agentOrderRefundMapper;
	@Autowired
	private InOrderRefundMapper inOrderRefundMapper;
	
	@Override
	public MerchantPayOrderCommonVO orderSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception {
		MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
		MerchantUserCommon myInfo = userService.getMyInfo(userId);
		vo = vo==null?new MerchantPayOrderCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		MerchantPayOrderCommon msuc = vo.getDto()==null?new MerchantPayOrderCommon():vo.getDto();
		// Store-user id and store id from the caller overwrite any filter values; no merchant id
		// is set, so scoping relies on these two.
		msuc.setStoreUserId(myInfo.getStoreUserId());
		msuc.setStoreId(myInfo.getStoreId());
		vo.setPage(page);
		vo.setDto(msuc);
		// Cashier-specific count, list and summary queries are used, in the same count-first order
		// as the manager search; the list is skipped when the total is zero.
		int totalcount = merchantPayOrderCommonMapper.cashierOrderSearchCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		if(totalcount!=0){
			result.setList(merchantPayOrderCommonMapper.cashierOrderSearch(vo));
		}
		result.setMerchantCountOrderCommon(merchantPayOrderCommonMapper.getMerchantCountOrderCommonForCashier(vo));
		return result;
	}
	
	@Override
	public MerchantPayOrderCommonVO orderInfo(Long userId, Long id) throws Exception {
		MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
		MerchantUserCommon myInfo =  userService.getMyInfo(userId);
		MerchantPayOrderCommon dto = merchantPayOrderCommonMapper.getOrderById(id);
		// Access is denied when the order is missing, belongs to another store, or belongs to
		// another cashier with qrcodeId 0. For example, another cashier's order with qrcodeId 5 is
		// allowed, but the same order with qrcodeId 0 is refused.
		if(dto==null || !dto.getStoreId().equals(myInfo.getStoreId())
				|| (!dto.getStoreUserId().equals(myInfo.getStoreUserId()) && dto.getQrcodeId().equals(0L))){
			throw new IllegalAccessErrorException();
		}else{
			// Type 0 takes transactionId from the WeChat-style record; type 1 takes tradeNo from
			// the Alipay order; other types skip both lookups.
			if(dto.getType().equals((byte)0)){
				MerchantWXPayOrderCommon wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(id);
				result.setWxPayOrderCommon(wxPayOrder);
				dto.setTransactionId(wxPayOrder.getTransactionId());
			}else if(dto.getType().equals((byte)1)){
				AgentAlipayOrder alipayOrder = merchantWXPayOrderCommonMapper.getAlipayOrderByOrderId(id);
				result.setAlipayOrder(alipayOrder);
				dto.setTransactionId(alipayOrder.getTradeNo());
			}
			dto.setMerchantName(myInfo.getMerchantName());
			// All refund rows for the order id are attached, and the merchant name comes from the
			// caller's info rather than the order.
			InOrderRefundExample inOrderRefundExample= new InOrderRefundExample();
			inOrderRefundExample.createCriteria().andOrderIdEqualTo(id);
			List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
			result.setRefundOrderList(inOrderRefunds);
			result.setDto(dto);
			return result;
		}
	}

}
