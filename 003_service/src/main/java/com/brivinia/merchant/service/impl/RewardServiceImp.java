/*
 * Implements the merchant-side reward service. It stores fixed reward amounts and a reward
 * percentage per merchant, and serves paged staff, order, ranking and weekly statistics queries
 * through RewardMapper. It also writes GBK CSV exports, re-reads order state from WeChat Pay or
 * Alipay, and issues refunds. Every public method except productAuditEnable first resolves the
 * caller with userService.getMyInfo; query methods then write the caller's merchant id, and
 * sometimes store id, onto the request object before running a count query and then a list query
 * on it. Refresh and refund methods branch on a type byte, 0 for WeChat and 1 for Alipay, into
 * private helpers that call the gateway and write the answer back to the reward order and its
 * channel row.
 */
package com.brivinia.merchant.service.impl;

import com.alipay.api.domain.AlipayTradeQueryModel;
import com.alipay.api.domain.AlipayTradeRefundModel;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.alipay.api.response.AlipayTradeRefundResponse;
import com.chuangjiangx.domain.identityaccess.model.StoreUser;
import com.chuangjiangx.domain.identityaccess.model.StoreUserId;
import com.chuangjiangx.domain.identityaccess.model.StoreUserRepository;
import com.chuangjiangx.domain.merchant.model.MerchantId;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.chuangjiangx.domain.product.exception.ProductEnableException;
import com.chuangjiangx.domain.product.productAudit.ProductAudit;
import com.chuangjiangx.domain.product.productAudit.ProductAuditRepository;
import com.chuangjiangx.domain.shared.model.PayEntry;
import com.chuangjiangx.payment.application.PublicConfigApplication;
import com.chuangjiangx.payment.application.command.PublicConfigCommand;
import com.chuangjiangx.payment.application.result.PublicConfigResult;
import com.chuangjiangx.payment.query.order.dto.merchant.order.MerchantWXPayOrderCommon;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.MerchantALiPayOrderCommon;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.Reward.RewardOrderCommon;
import com.brivinia.merchant.VO.Reward.RewardOrderCommonVO;
import com.brivinia.merchant.VO.Reward.RewardSettingCommon;
import com.brivinia.merchant.VO.Reward.RewardStaffCommon;
import com.brivinia.merchant.VO.Reward.RewardStaffCommonVO;
import com.brivinia.merchant.common.DateUtils;
import com.brivinia.merchant.common.RandomDigital;
import com.brivinia.merchant.common.RegularCheck;
import com.brivinia.merchant.dao.AgentAliPayMerchantCommonMapper;
import com.brivinia.merchant.dao.MerchantALiPayOrderCommonMapper;
import com.brivinia.merchant.dao.MerchantWXPayOrderCommonMapper;
import com.brivinia.merchant.dao.RewardMapper;
import com.brivinia.merchant.sal.AlipayInterface;
import com.brivinia.merchant.sal.WXPayInterface;
import com.brivinia.merchant.service.RewardService;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.IllegalDataException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.PayQueryException;
import com.brivinia.merchant.service.exception.RefundFailedException;
import com.brivinia.merchant.service.exception.WXIsvNotExistsException;
import com.brivinia.partner.platform.dao.AgentAliRewardOrderMapper;
import com.brivinia.partner.platform.dao.AgentAliRewardRefundOrderMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentRefundOrderMapper;
import com.brivinia.partner.platform.dao.AgentRewardFixationMapper;
import com.brivinia.partner.platform.dao.AgentRewardOrderMapper;
import com.brivinia.partner.platform.dao.AgentRewardRefundOrderMapper;
import com.brivinia.partner.platform.dao.AgentRewardSettingMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.dao.AgentWXRewardOrderMapper;
import com.brivinia.partner.platform.dao.AgentWXRewardRefundOrderMapper;
import com.brivinia.partner.platform.model.AgentAliRewardOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentAliRewardRefundOrder;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentRefundOrder;
import com.brivinia.partner.platform.model.AgentRefundOrderCriteria;
import com.brivinia.partner.platform.model.AgentRewardFixation;
import com.brivinia.partner.platform.model.AgentRewardFixationCriteria;
import com.brivinia.partner.platform.model.AgentRewardOrder;
import com.brivinia.partner.platform.model.AgentRewardRefundOrder;
import com.brivinia.partner.platform.model.AgentRewardSetting;
import com.brivinia.partner.platform.model.AgentRewardSettingCriteria;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentWXRewardOrder;
import com.brivinia.partner.platform.model.AgentWXRewardRefundOrder;
import com.brivinia.weixin.pay.protocol.OrderqueryResp;
import com.brivinia.weixin.pay.protocol.RefundQueryResp;
import com.brivinia.weixin.pay.protocol.RefundResp;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class RewardServiceImp implements RewardService {
    /**
     * The logger is looked up by the name PAY rather than by class, so every gateway, refresh and
     * refund message here goes wherever that named logger is configured to write.
     */
    private static final Logger log = LoggerFactory.getLogger("PAY");
    @Autowired
    private AgentRewardRefundOrderMapper agentRewardRefundOrderMapper;
    /**
     * Mapper for the Alipay refund detail table; aliPayRefund inserts one row through it after
     * each refund Alipay accepts.
     */
    @Autowired
    private AgentAliRewardRefundOrderMapper AgentAliRewardRefundOrderMapper;
    @Autowired
    private AgentWXRewardRefundOrderMapper agentWXRewardRefundOrderMapper;
    @Autowired
    private AgentAliRewardOrderMapper agentAliRewardOrderMapper;
    @Autowired
    private MerchantWXPayOrderCommonMapper merchantWXPayOrderCommonMapper;
    /**
     * Used only to test whether a freshly generated refund number is already taken, in both refund
     * helpers; no rows are written through it in this class.
     */
    @Autowired
    private AgentRefundOrderMapper agentRefundOrderMapper;
    @Autowired
    private AgentWXPayMerchantMapper agentWXPayMerchantMapper;
    /**
     * Same mapper type as merchantMapper below: the three refresh methods load the merchant
     * through this field, while the two refund methods use merchantMapper.
     */
    @Autowired
    private AgentMerchantMapper agentMerchantMapper;
    @Autowired
    private MerchantALiPayOrderCommonMapper merchantALiPayOrderCommonMapper;
    @Autowired
    private AgentAliPayMerchantCommonMapper agentAliPayMerchantCommonMapper;
    @Autowired
    private AgentWXRewardOrderMapper agentWXRewardOrderMapper;
    /**
     * Gateway used for the Alipay trade query in aliPayRefresh and the trade refund in
     * aliPayRefund.
     */
    @Autowired
    private AlipayInterface aliPayInterface;
    @Autowired
    private UserService userService;
    @Autowired
    private AgentRewardSettingMapper agentRewardSettingMapper;
    @Autowired
    private AgentRewardFixationMapper agentRewardFixationMapper;
    /**
     * Runs every list, count, totals, ranking, statistics and export query in this class; most of
     * them receive the same request object after the caller's ids have been written onto it.
     */
    @Autowired
    private RewardMapper rewardMapper;
    /**
     * Holds the main reward order rows that the refresh and refund paths load by id and then
     * update with new status, amounts and times.
     */
    @Autowired
    private AgentRewardOrderMapper agentRewardOrderMapper;
    @Autowired
    private AgentStoreUserMapper agentStoreUserMapper;
    @Autowired
    private AgentMerchantMapper merchantMapper;
    /**
     * Gateway for the WeChat order query, refund query and refund request, each called with the
     * merchant's sub-merchant id and the ISV configuration from getWXIsv.
     */
    @Autowired
    private WXPayInterface wxPayInterface;
    /**
     * Supplies the per-merchant Alipay app settings (app id, keys, sign type) for both
     * aliPayRefresh and aliPayRefund.
     */
    @Autowired
    private PublicConfigApplication publicConfigApplication;
    /**
     * Read for product id 1 by rewardSettingInfo, which only reports the flag, and by
     * productAuditEnable, which enforces it.
     */
    @Autowired
    private ProductAuditRepository productAuditRepository;
    /**
     * Lets productAuditEnable go from a store user id to that user's merchant.
     */
    @Autowired
	private StoreUserRepository storeUsersRepository;
    
    /**
     * Prefix of each staff member's reward link built in addUrl. The value is used verbatim, so
     * any separator needed before storeUserId has to be part of the configured string.
     */
    @Value("${wxPay.commitUrl}")
    private String commitUrl;
    
    @Override
    @Transactional
	public void rewardSetting(Long userId, String fixationFee, String rewardPercent) throws Exception {
		// The call is rejected only when both inputs are null or empty; either one on its own is
		// enough to proceed.
		if((rewardPercent==null||"".equals(rewardPercent))&&(fixationFee==null||"".equals(fixationFee))) throw new OtherException("参数不能为空");
		// An unknown user id comes back as null and becomes an access error before anything is
		// read or written for a merchant.
		MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		if (merchantUserCommon == null) {
            throw new IllegalAccessErrorException();
        }
		
		if (fixationFee!=null&&!"".equals(fixationFee)) {
			// String.split keeps inner empty strings but drops trailing ones, so "5,,10" yields
			// three entries with an empty middle one, while "5,10," yields two.
			String[] fees = fixationFee.split(",");
			
			int count = 0;
			for (int i = 0; i < fees.length; i++) {
				for (int j = 0; j < fees.length; j++) {
					if(fees[i]==null||"".equals(fees[i])) i++;
				}
				count++;
			}
			
			Double[] feeValues = new Double[count];
			count = 0;
			
			for (int i = 0; i < fees.length; i++) {
				for (int j = 0; j < fees.length; j++) {
					if(fees[i]==null||"".equals(fees[i])) i++;
				}
				
				// Each amount must pass RegularCheck.checkSetting and then lie between 0.01 and
				// 200 inclusive. The first bad entry aborts the call before any fixation row is
				// touched, because all validation finishes before the selects and writes below.
				if(!RegularCheck.checkSetting(fees[i]))throw new OtherException("输入金额有误,请输入正数以及最多小数点后两位");
				feeValues[count] = Double.valueOf(fees[i]);
				if(feeValues[count]>200 || feeValues[count]<0.01) throw new OtherException("输入金额有误,请输入200以内的金额");
				count++;
			}
			
			// Sorting ascending fixes the insert order: input "20,5,10" is stored as rows 5, 10,
			// 20, which is also the order rewardSettingInfo joins them in if the mapper returns
			// rows by insertion.
			Arrays.sort(feeValues);
			AgentRewardFixationCriteria agentRewardFixationCriteria = new AgentRewardFixationCriteria();
			AgentRewardFixation rewardFixation = new AgentRewardFixation();
			agentRewardFixationCriteria.createCriteria().andMerchantIdEqualTo(merchantUserCommon.getMerchantId());
			List<AgentRewardFixation> agentRewardFixations = this.agentRewardFixationMapper.selectByExample(agentRewardFixationCriteria);
			rewardFixation.setMerchantId(merchantUserCommon.getMerchantId());
			// With no existing rows the amounts are simply inserted. Otherwise every existing
			// fixation row of the merchant is deleted by id first, so the stored set becomes
			// exactly the new list instead of merging with the old amounts.
			if(agentRewardFixations.size()==0){
				for (int i = 0; i < feeValues.length; i++) {
					// new BigDecimal(double) carries the exact binary value of the double, so an
					// input like 10.5 stays 10.5 while 0.1 becomes
					// 0.1000000000000000055511151231257827... rather than 0.1.
					rewardFixation.setFixationFee(new BigDecimal(feeValues[i]));
					this.agentRewardFixationMapper.insertSelective(rewardFixation);
				}
			}else{
				for (int i = 0; i < agentRewardFixations.size(); i++) {
					this.agentRewardFixationMapper.deleteByPrimaryKey(agentRewardFixations.get(i).getId());
				}
				for (int i = 0; i < feeValues.length; i++) {
					rewardFixation.setFixationFee(new BigDecimal(feeValues[i]));
					this.agentRewardFixationMapper.insertSelective(rewardFixation);
				}
			}
		}
		
		if (rewardPercent!=null&&!"".equals(rewardPercent)) {
			// The percentage must pass the same format check and lie in 0 to 100 inclusive. A
			// value of 80 is later read by the order exports as 80 percent, giving a reward of
			// amount * 80 / 100.
			if(!RegularCheck.checkSetting(rewardPercent) || Double.valueOf(rewardPercent)>100 || Double.valueOf(rewardPercent)<0) throw new OtherException("输入有误,请重新输入");
			AgentRewardSettingCriteria agentRewardSettingCriteria = new AgentRewardSettingCriteria();
			AgentRewardSetting rewardSetting = new AgentRewardSetting();
			agentRewardSettingCriteria.createCriteria().andMerchantIdEqualTo(merchantUserCommon.getMerchantId());
			List<AgentRewardSetting> agentRewardSettings = this.agentRewardSettingMapper.selectByExample(agentRewardSettingCriteria);
			rewardSetting.setMerchantId(merchantUserCommon.getMerchantId());
			rewardSetting.setRewardPercent(Double.valueOf(rewardPercent));
			// When setting rows exist, only the first one returned is updated with the new
			// percentage, keyed by its id; with none, a new row is inserted for the merchant.
			if(agentRewardSettings.size()==0){
				this.agentRewardSettingMapper.insertSelective(rewardSetting);
			}else{
				rewardSetting.setId(agentRewardSettings.get(0).getId());
				this.agentRewardSettingMapper.updateByPrimaryKeySelective(rewardSetting);
			}
		}
	}
    
    /**
     * Reads the merchant's percentage and fixed amounts back as one object. The amounts are joined
     * with commas in the order the mapper returns them, so rows 5 and 10 give "5,10"; with no
     * fixation rows the string is empty, and with no setting row the percentage stays unset.
     */
    @Override
	public RewardSettingCommon rewardSettingInfo(Long userId) throws Exception {
		RewardSettingCommon rewardSettingCommon = new RewardSettingCommon();
		MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		AgentRewardFixationCriteria agentRewardFixationCriteria = new AgentRewardFixationCriteria();
		AgentRewardSettingCriteria agentRewardSettingCriteria = new AgentRewardSettingCriteria();
		agentRewardSettingCriteria.createCriteria().andMerchantIdEqualTo(merchantUserCommon.getMerchantId());
		List<AgentRewardSetting> agentRewardSettings = this.agentRewardSettingMapper.selectByExample(agentRewardSettingCriteria);
		agentRewardFixationCriteria.createCriteria().andMerchantIdEqualTo(merchantUserCommon.getMerchantId());
		List<AgentRewardFixation> agentRewardFixations = this.agentRewardFixationMapper.selectByExample(agentRewardFixationCriteria);
		if(agentRewardSettings.size()!=0)
		rewardSettingCommon.setRewardPercent(agentRewardSettings.get(0).getRewardPercent());
		String fee = "";
		for (int i = 0; i < agentRewardFixations.size(); i++) {
			fee += agentRewardFixations.get(i).getFixationFee();
			if(i<agentRewardFixations.size()-1) fee +=",";
		}
		
		//查询产品开关
		ProductAudit productAudit = productAuditRepository.fromMerchantIdAndProductId(merchantUserCommon.getMerchantId(), 1L);
        if (productAudit != null) {
            rewardSettingCommon.setEnable(productAudit.getEnable().getValue());
        } else {
        	rewardSettingCommon.setEnable(ProductAudit.Enable.ENABLED.getValue());
        }
		
		rewardSettingCommon.setFixationFee(fee);
		return rewardSettingCommon;
	}
    
	/**
	 * Pages the merchant's staff list. The caller's merchant id overrides whatever the request
	 * carried, and null vo, page or filter objects are replaced with fresh ones. The count query
	 * fills page.totalCount before the list query runs on the same vo, so both see identical
	 * filters. Each returned row then gets its reward link from addUrl.
	 */
	@Override
	public RewardStaffCommonVO searchForStoreManageList(Long userId,
			RewardStaffCommonVO vo) throws Exception {
		RewardStaffCommonVO result = new RewardStaffCommonVO();
		MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		if(merchantUserCommon==null) throw new IllegalAccessErrorException();
		vo = vo==null?new RewardStaffCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		RewardStaffCommon rewardStaffCommon = vo.getRewardStaffCommon()==null?new RewardStaffCommon():vo.getRewardStaffCommon();
		rewardStaffCommon.setMerchantId(merchantUserCommon.getMerchantId());
		vo.setPage(page);
		vo.setRewardStaffCommon(rewardStaffCommon);
		int totalcount = this.rewardMapper.searchForStoreManageListCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		List<RewardStaffCommon> rewardStaffCommonList = this.rewardMapper.searchForStoreManageList(vo);
		result.setRewardStaffCommons(addUrl(rewardStaffCommonList));
		
		return result;
	}
	
	/**
	 * Same flow as searchForStoreManageList, but it also pins the store id to the caller's own
	 * store, so count and list cover only that store's staff.
	 */
	@Override
	public RewardStaffCommonVO searchForManageList( Long userId,
			RewardStaffCommonVO vo) throws Exception {
		RewardStaffCommonVO result = new RewardStaffCommonVO();
		MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		if(merchantUserCommon==null) throw new IllegalAccessErrorException();
		vo = vo==null?new RewardStaffCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		RewardStaffCommon rewardStaffCommon = vo.getRewardStaffCommon()==null?new RewardStaffCommon():vo.getRewardStaffCommon();
		rewardStaffCommon.setMerchantId(merchantUserCommon.getMerchantId());
		rewardStaffCommon.setStoreId(merchantUserCommon.getStoreId());
		vo.setPage(page);
		vo.setRewardStaffCommon(rewardStaffCommon);
		int totalcount = this.rewardMapper.searchForManageListCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		List<RewardStaffCommon> rewardStaffCommonList = this.rewardMapper.searchForManageList(vo);
		result.setRewardStaffCommons(addUrl(rewardStaffCommonList));
		
		return result;
	}
    
    
    /**
     * Shows one staff member's reward orders to a merchant-level user. The store user named in the
     * request must exist and belong to the caller's merchant; otherwise, including when vo or its
     * filter is null, an access error is thrown. After the paged list, searchAccountStoreUser
     * supplies the totals, and a missing row or null total is reported as zero.
     */
    @Override
	public RewardOrderCommonVO searchForStoreManageInfo(
			Long userId, RewardOrderCommonVO vo) throws Exception {
    	RewardOrderCommonVO result = new RewardOrderCommonVO();
    	MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
    	AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(vo==null||vo.getRewardOrderCommon()==null?null:vo.getRewardOrderCommon().getStoreUserId());
		if(merchantUserCommon==null || storeUser==null || !storeUser.getMerchantId().equals(merchantUserCommon.getMerchantId()))
			throw new IllegalAccessErrorException();
		vo = vo==null?new RewardOrderCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
		rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
		rewardOrderCommon.setStoreUserId(rewardOrderCommon.getStoreUserId());
		vo.setPage(page);
		vo.setRewardOrderCommon(rewardOrderCommon);
		int totalcount = this.rewardMapper.searchForStoreManageInfoCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.searchForStoreManageInfo(vo);
		result.setRewardOrderCommons(rewardOrderCommons);
		// Totals use the same filter object as the list, so they cover the chosen staff member
		// within the merchant scope set above rather than just the current page.
		RewardOrderCommon rewardOrder = this.rewardMapper.searchAccountStoreUser(vo.getRewardOrderCommon());
		if(rewardOrder!=null){
			result.setManagementFee(rewardOrder.getManagementFee()==null?new BigDecimal(0):rewardOrder.getManagementFee());
			result.setSumMoney(rewardOrder.getSumMoney()==null?new BigDecimal(0):rewardOrder.getSumMoney());
		}else {
			result.setManagementFee(new BigDecimal(0));
			result.setSumMoney(new BigDecimal(0));
		}
		return result;
	}
    
    /**
     * Like searchForStoreManageInfo, but the store id is also forced to the caller's store, so
     * count, list and totals are all restricted to that store.
     */
    @Override
	public RewardOrderCommonVO searchForManageInfo(Long userId, RewardOrderCommonVO vo) throws Exception {
    	RewardOrderCommonVO result = new RewardOrderCommonVO();
    	MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
    	AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(vo==null||vo.getRewardOrderCommon()==null?null:vo.getRewardOrderCommon().getStoreUserId());
		if(merchantUserCommon==null || storeUser==null || !storeUser.getMerchantId().equals(merchantUserCommon.getMerchantId()))
			throw new IllegalAccessErrorException();
		vo = vo==null?new RewardOrderCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
		rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
		rewardOrderCommon.setStoreUserId(rewardOrderCommon.getStoreUserId());
		rewardOrderCommon.setStoreId(merchantUserCommon.getStoreId());
		vo.setPage(page);
		vo.setRewardOrderCommon(rewardOrderCommon);
		int totalcount = this.rewardMapper.searchForManageInfoCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.searchForManageInfo(vo);
		result.setRewardOrderCommons(rewardOrderCommons);
		RewardOrderCommon rewardOrder = this.rewardMapper.searchAccountStoreUser(vo.getRewardOrderCommon());
		if(rewardOrder!=null){
			result.setManagementFee(rewardOrder.getManagementFee()==null?new BigDecimal(0):rewardOrder.getManagementFee());
			result.setSumMoney(rewardOrder.getSumMoney()==null?new BigDecimal(0):rewardOrder.getSumMoney());
		}else {
			result.setManagementFee(new BigDecimal(0));
			result.setSumMoney(new BigDecimal(0));
		}
		return result;
	}

	/**
	 * Pages reward orders for the caller's merchant through searchForOrderStoreCount and
	 * searchForOrderStoreList. Only the merchant id is forced; other filters come from the
	 * request, and unlike searchForOrderMerchantList no totals are added.
	 */
	@Override
	public RewardOrderCommonVO searchForOrderStoreList(Long userId, RewardOrderCommonVO vo) throws Exception {
		RewardOrderCommonVO result = new RewardOrderCommonVO();
		MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		if(merchantUserCommon==null) throw new IllegalAccessErrorException();
		vo = vo==null?new RewardOrderCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
		rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
		vo.setPage(page);
		vo.setRewardOrderCommon(rewardOrderCommon);
		int totalcount = this.rewardMapper.searchForOrderStoreCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.searchForOrderStoreList(vo);
		result.setRewardOrderCommons(rewardOrderCommons);
		return result;
	}
	
	/**
	 * Store-scoped counterpart of searchForOrderStoreList: merchant and store ids both come from
	 * the caller, then count and list run on the same vo.
	 */
	@Override
	public RewardOrderCommonVO searchForOrderList(Long userId, RewardOrderCommonVO vo) throws Exception {
		RewardOrderCommonVO result = new RewardOrderCommonVO();
		MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		if(merchantUserCommon==null) throw new IllegalAccessErrorException();
		vo = vo==null?new RewardOrderCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
		rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
		rewardOrderCommon.setStoreId(merchantUserCommon.getStoreId());
		vo.setPage(page);
		vo.setRewardOrderCommon(rewardOrderCommon);
		int totalcount = this.rewardMapper.searchForOrderCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.searchForOrderList(vo);
		result.setRewardOrderCommons(rewardOrderCommons);
		return result;
	}
	
	/**
	 * Merchant-scoped order list with totals. The store filter, if any, is taken from the request
	 * while the merchant id is forced. searchAccountStore supplies managementFee and sumMoney,
	 * each defaulting to zero when null or when no row comes back.
	 */
	@Override
	public RewardOrderCommonVO searchForOrderMerchantList( Long userId,
			RewardOrderCommonVO vo) throws Exception {
		RewardOrderCommonVO result = new RewardOrderCommonVO();
		MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		if(merchantUserCommon==null) throw new IllegalAccessErrorException();
		vo = vo==null?new RewardOrderCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
		rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
		rewardOrderCommon.setStoreId(rewardOrderCommon.getStoreId());
		vo.setPage(page);
		vo.setRewardOrderCommon(rewardOrderCommon);
		int totalcount = this.rewardMapper.searchForOrderMerchantCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.searchForOrderMerchantList(vo);
		result.setRewardOrderCommons(rewardOrderCommons);
		RewardOrderCommon rewardOrder = this.rewardMapper.searchAccountStore(vo.getRewardOrderCommon());
		if(rewardOrder!=null){
			result.setManagementFee(rewardOrder.getManagementFee()==null?new BigDecimal(0):rewardOrder.getManagementFee());
			result.setSumMoney(rewardOrder.getSumMoney()==null?new BigDecimal(0):rewardOrder.getSumMoney());
		}else {
			result.setManagementFee(new BigDecimal(0));
			result.setSumMoney(new BigDecimal(0));
		}
		return result;
	}
	
	
	/**
	 * Builds a ranking for the caller's merchant. conditions selects the ordering query, "number"
	 * or "sum", and any other value is treated as an access error. The filter's time must be
	 * present, but vo's own time is overwritten with DateUtils.timeMonday() before the queries
	 * run. Period totals come from searchForOrderRankingStoreByTime, and the page total count is
	 * the fixed value 3, not a counted one.
	 */
	@Override
	public RewardOrderCommonVO searchForOrderRankingStoreList(
			Long userId, RewardOrderCommonVO vo) throws Exception {
		RewardOrderCommonVO result = new RewardOrderCommonVO();
		MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		if(merchantUserCommon==null) throw new IllegalAccessErrorException();
		vo = vo==null?new RewardOrderCommonVO():vo;
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
		rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
		vo.setRewardOrderCommon(rewardOrderCommon);
		
		List<RewardOrderCommon> rewardOrderCommons = null;
		if(rewardOrderCommon.getConditions()==null) throw new OtherException("参数缺失");
		if(rewardOrderCommon.getTime()==null) throw new OtherException("参数缺失");
		vo.setTime(DateUtils.timeMonday());
		if("number".equals(rewardOrderCommon.getConditions())){
			rewardOrderCommons = this.rewardMapper.searchForOrderRankingStoreByNumber(vo);
		}else{
			if("sum".equals(rewardOrderCommon.getConditions())){
				rewardOrderCommons = this.rewardMapper.searchForOrderRankingStoreBySum(vo);
			}else{
				throw new IllegalAccessErrorException();
			}
		}
		Page page = new Page();
		page.setTotalCount(3);
		result.setPage(page);
		rewardOrderCommon = this.rewardMapper.searchForOrderRankingStoreByTime(vo);
		result.setSumMoney(rewardOrderCommon.getSumMoney());
		result.setNumber(rewardOrderCommon.getNumber());
		result.setRewardOrderCommons(rewardOrderCommons);
		return result;
	}
	
	/**
	 * Store-scoped version of the ranking: the caller's store id is added, and the same number/sum
	 * choice, Monday time and fixed count of 3 apply.
	 */
	@Override
	public RewardOrderCommonVO searchForOrderRankingList( Long userId,
			RewardOrderCommonVO vo) throws Exception {
		RewardOrderCommonVO result = new RewardOrderCommonVO();
		MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		if(merchantUserCommon==null) throw new IllegalAccessErrorException();
		vo = vo==null?new RewardOrderCommonVO():vo;
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
		rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
		rewardOrderCommon.setStoreId(merchantUserCommon.getStoreId());
		vo.setRewardOrderCommon(rewardOrderCommon);
		
		List<RewardOrderCommon> rewardOrderCommons = null;
		if(rewardOrderCommon.getConditions()==null) throw new OtherException("参数缺失");
		if(rewardOrderCommon.getTime()==null) throw new OtherException("参数缺失");
		vo.setTime(DateUtils.timeMonday());
		if("number".equals(rewardOrderCommon.getConditions())){
			rewardOrderCommons = this.rewardMapper.searchForOrderRankingByNumber(vo);
		}else{
			if("sum".equals(rewardOrderCommon.getConditions())){
				rewardOrderCommons = this.rewardMapper.searchForOrderRankingBySum(vo);
			}else{
				throw new IllegalAccessErrorException();
			}
		}
		Page page = new Page();
		page.setTotalCount(3);
		result.setPage(page);
		rewardOrderCommon = this.rewardMapper.searchForOrderRankingByTime(vo);
		result.setSumMoney(rewardOrderCommon.getSumMoney());
		result.setNumber(rewardOrderCommon.getNumber());
		result.setRewardOrderCommons(rewardOrderCommons);
		return result;
	}

	/**
	 * Builds weekly chart data for the caller's merchant. DateUtils.printWeekdays() supplies a map
	 * keyed by yyyy-MM-dd day strings, and each per-day row from the mapper overwrites its day's
	 * count, so days without rows keep the map's starting value. commonResult then turns the map
	 * and the rows into parallel lists.
	 */
	@Override
	public RewardOrderCommon searchForOrderStatisticsStoreList(Long userId) throws Exception {
		RewardOrderCommon result = new RewardOrderCommon();
		MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		if(merchantUserCommon==null) throw new IllegalAccessErrorException();
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// presentTime, set to DateUtils.timeMonday(), and the merchant id are the only values
		// placed on the query object before the statistics query.
		result.setPresentTime(DateUtils.timeMonday());
		result.setMerchantId(merchantUserCommon.getMerchantId());
		Map<String, Integer> map = DateUtils.printWeekdays();
		List<RewardOrderCommon> statisticsLine = this.rewardMapper.searchForOrderStatisticsStoreList(result);
		for (RewardOrderCommon dayStatistic : statisticsLine) {
			// The key uses the same yyyy-MM-dd pattern as the map keys. A row whose day is not
			// already in the map adds a new key instead of replacing a count.
			map.put(dateFormat.format(dayStatistic.getInitializeTime()), dayStatistic.getNumber());
		}
		return commonResult(statisticsLine , map);
	}

	/**
	 * Same as searchForOrderStatisticsStoreList, with the caller's store id added to the query
	 * object, so only that store's days are counted.
	 */
	@Override
	public RewardOrderCommon searchForOrderStatisticsList(Long userId) throws Exception {
		RewardOrderCommon result = new RewardOrderCommon();
		MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		if(merchantUserCommon==null) throw new IllegalAccessErrorException();
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		result.setPresentTime(DateUtils.timeMonday());
		result.setMerchantId(merchantUserCommon.getMerchantId());
		result.setStoreId(merchantUserCommon.getStoreId());
		Map<String, Integer> map = DateUtils.printWeekdays();
		List<RewardOrderCommon> statisticsLine = this.rewardMapper.searchForOrderStatisticsList(result);
		for (RewardOrderCommon dayStatistic : statisticsLine) {
			map.put(dateFormat.format(dayStatistic.getInitializeTime()), dayStatistic.getNumber());
		}
		return commonResult(statisticsLine , map);
	}
	
	/**
	 * Writes a per-staff summary as CSV in GBK to the caller's stream. It emits a header row, then
	 * one row per record with index, name, count, total, management fee and reward amount. Rows
	 * end with a bare carriage return. The finally block closes the writers and the passed stream
	 * itself, so the caller cannot write to out afterwards.
	 */
	@Override
	public void orderStatisticsExport( Long userId, OutputStream out,
			RewardOrderCommonVO vo) {
		OutputStreamWriter osw = null;
        BufferedWriter bw = null;
		try {
			MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
			if(merchantUserCommon==null) throw new IllegalAccessErrorException();
			vo = vo==null?new RewardOrderCommonVO():vo;
			RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
			rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
			rewardOrderCommon.setStoreId(merchantUserCommon.getStoreId());
			vo.setRewardOrderCommon(rewardOrderCommon);
			List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.searchForOrderExport(vo);
			
			// The writer encodes in GBK, so whoever reads the file must decode it as GBK; the
			// header and name cells are Chinese text.
			osw = new OutputStreamWriter(out, "GBK");
            bw = new BufferedWriter(osw);
			
            bw.append("序号").append(",").append("姓名").append(",").append("打赏次数")
                    .append(",").append("总金额").append(",").append("管理费").append(",")
                    .append("打赏金额").append("\r");
            if (rewardOrderCommons != null && !rewardOrderCommons.isEmpty()) {
                for (int i = 0; i < rewardOrderCommons.size(); i++) {
                	RewardOrderCommon data = rewardOrderCommons.get(i);
                    // The index is 1-based, and a tab character is written at the start of the
                    // name cell before the name itself.
                    bw.append(String.valueOf(i+1)).append(",").append("\t").append(data.getUsername()).append(",");
                    bw.append(data.getNumber().toString() +"次").append(",");
                    // Total is managementFee plus sumMoney, rounded half-up to two places with the
                    // 元 suffix: 1.005 + 9 gives 10.005, written as 10.01元. A null fee or sum in a
                    // row fails here.
                    bw.append(data.getManagementFee().add(data.getSumMoney()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元").append(",");
                    bw.append(data.getManagementFee().setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元").append(",");
                    bw.append(data.getSumMoney().setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元").append(",");
                    bw.append("\r");
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
			// A checked exception such as an IOException from the writer is wrapped in
			// OtherException with the export-failed message; unchecked ones, including the access
			// error above, are rethrown unchanged.
			throw e instanceof RuntimeException ? (RuntimeException) e : new OtherException("导出失败");
		} finally {
			// Each close is attempted separately so one failure does not stop the others. Closing
			// bw also closes osw and, through it, out, so the later two calls act on objects that
			// are already closed.
			if (bw != null) {
                try {
                    bw.close();
                    bw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                    osw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	/**
	 * Same CSV layout and close handling as orderStatisticsExport, but rows are labelled by store
	 * name and the query is scoped to the merchant only, without the caller's store id.
	 */
	@Override
	public void orderStatisticsStoreExport( Long userId, OutputStream out,
			RewardOrderCommonVO vo) {
		OutputStreamWriter osw = null;
        BufferedWriter bw = null;
		try {
			MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
			if(merchantUserCommon==null) throw new IllegalAccessErrorException();
			vo = vo==null?new RewardOrderCommonVO():vo;
			RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
			rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
			vo.setRewardOrderCommon(rewardOrderCommon);
			List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.searchForOrderStoreExport(vo);
			
			osw = new OutputStreamWriter(out, "GBK");
            bw = new BufferedWriter(osw);
			
            bw.append("序号").append(",").append("门店").append(",").append("打赏次数")
                    .append(",").append("总金额").append(",").append("管理费").append(",")
                    .append("打赏金额").append("\r");
            if (rewardOrderCommons != null && !rewardOrderCommons.isEmpty()) {
                for (int i = 0; i < rewardOrderCommons.size(); i++) {
                	RewardOrderCommon data = rewardOrderCommons.get(i);
                    bw.append(String.valueOf(i+1)).append(",").append("\t").append(data.getStoreName()).append(",");
                    bw.append(data.getNumber().toString() +"次").append(",");
                    bw.append(data.getManagementFee().add(data.getSumMoney()).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元").append(",");
                    bw.append(data.getManagementFee().setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元").append(",");
                    bw.append(data.getSumMoney().setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元").append(",");
                    bw.append("\r");
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
			throw e instanceof RuntimeException ? (RuntimeException) e : new OtherException("导出失败");
		} finally {
			if (bw != null) {
                try {
                    bw.close();
                    bw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                    osw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	/**
	 * Re-reads one reward order from its payment channel, then returns the same paged staff-order
	 * view as searchForManageInfo. The request's store user must belong to the caller's merchant.
	 * rewardOrderId picks the order and type picks the channel, 0 for WeChat and 1 for Alipay; any
	 * other value raises an access error after the order and merchant are loaded.
	 */
	@Override
	public RewardOrderCommonVO refreshOrderStatus( Long userId, RewardOrderCommonVO vo)
			throws Exception {
		RewardOrderCommonVO result = new RewardOrderCommonVO();
    	MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
    	AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(vo==null||vo.getRewardOrderCommon()==null?null:vo.getRewardOrderCommon().getStoreUserId());
		if(merchantUserCommon==null || storeUser==null || !storeUser.getMerchantId().equals(merchantUserCommon.getMerchantId()))
			throw new IllegalAccessErrorException();
		vo = vo==null?new RewardOrderCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
		rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
		rewardOrderCommon.setStoreUserId(rewardOrderCommon.getStoreUserId());
		rewardOrderCommon.setStoreId(merchantUserCommon.getStoreId());
		vo.setPage(page);
		vo.setRewardOrderCommon(rewardOrderCommon);
		
		AgentRewardOrder agentRewardOrder = this.agentRewardOrderMapper.selectByPrimaryKey(rewardOrderCommon.getRewardOrderId());
		AgentMerchant merchant = this.agentMerchantMapper.selectByPrimaryKey(merchantUserCommon.getMerchantId());
		if(rewardOrderCommon.getType().equals((byte) 0)){
			wxPayRefresh(agentRewardOrder, merchant, userId);
		}else if(rewardOrderCommon.getType().equals((byte) 1)){
			aliPayRefresh(agentRewardOrder, merchant, userId);
		}else{
			throw new IllegalAccessErrorException();
		}
		// The listing runs after the refresh, so the returned page already reflects the status and
		// amounts just written back from the gateway.
		int totalcount = this.rewardMapper.searchForManageInfoCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.searchForManageInfo(vo);
		result.setRewardOrderCommons(rewardOrderCommons);
		RewardOrderCommon rewardOrder = this.rewardMapper.searchAccountStoreUser(vo.getRewardOrderCommon());
		if(rewardOrder!=null){
			result.setManagementFee(rewardOrder.getManagementFee()==null?new BigDecimal(0):rewardOrder.getManagementFee());
			result.setSumMoney(rewardOrder.getSumMoney()==null?new BigDecimal(0):rewardOrder.getSumMoney());
		}else {
			result.setManagementFee(new BigDecimal(0));
			result.setSumMoney(new BigDecimal(0));
		}
		return result;
	}

	/**
	 * Same refresh as refreshOrderStatus, but it then returns the searchForStoreManageInfo view,
	 * which is not narrowed to the caller's store.
	 */
	@Override
	public RewardOrderCommonVO refreshOrderStatusStore( Long userId,
			RewardOrderCommonVO vo) throws Exception {
		RewardOrderCommonVO result = new RewardOrderCommonVO();
    	MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
    	AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(vo==null||vo.getRewardOrderCommon()==null?null:vo.getRewardOrderCommon().getStoreUserId());
		if(merchantUserCommon==null || storeUser==null || !storeUser.getMerchantId().equals(merchantUserCommon.getMerchantId()))
			throw new IllegalAccessErrorException();
		vo = vo==null?new RewardOrderCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
		rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
		rewardOrderCommon.setStoreUserId(rewardOrderCommon.getStoreUserId());
		vo.setPage(page);
		vo.setRewardOrderCommon(rewardOrderCommon);
		
		AgentRewardOrder agentRewardOrder = this.agentRewardOrderMapper.selectByPrimaryKey(rewardOrderCommon.getRewardOrderId());
		AgentMerchant merchant = this.agentMerchantMapper.selectByPrimaryKey(merchantUserCommon.getMerchantId());
		if(rewardOrderCommon.getType().equals((byte) 0)){
			wxPayRefresh(agentRewardOrder, merchant, userId);
		}else if(rewardOrderCommon.getType().equals((byte) 1)){
			aliPayRefresh(agentRewardOrder, merchant, userId);
		}else{
			throw new IllegalAccessErrorException();
		}
		int totalcount = this.rewardMapper.searchForStoreManageInfoCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.searchForStoreManageInfo(vo);
		result.setRewardOrderCommons(rewardOrderCommons);
		RewardOrderCommon rewardOrder = this.rewardMapper.searchAccountStoreUser(vo.getRewardOrderCommon());
		if(rewardOrder!=null){
			result.setManagementFee(rewardOrder.getManagementFee()==null?new BigDecimal(0):rewardOrder.getManagementFee());
			result.setSumMoney(rewardOrder.getSumMoney()==null?new BigDecimal(0):rewardOrder.getSumMoney());
		}else {
			result.setManagementFee(new BigDecimal(0));
			result.setSumMoney(new BigDecimal(0));
		}
		return result;
	}
	
	
	/**
	 * Refresh for the merchant-level order list: only the caller has to exist. After the channel
	 * refresh it returns the searchForOrderMerchantList page with searchAccountStore totals, and
	 * the store filter comes from the request.
	 */
	@Override
	public RewardOrderCommonVO refreshOrderStatisticStatusStore(
			Long userId, RewardOrderCommonVO vo) throws Exception {
		RewardOrderCommonVO result = new RewardOrderCommonVO();
    	MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
		if(merchantUserCommon==null) throw new IllegalAccessErrorException();
		vo = vo==null?new RewardOrderCommonVO():vo;
		Page page = vo.getPage()==null?new Page():vo.getPage();
		RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
		rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
		rewardOrderCommon.setStoreId(rewardOrderCommon.getStoreId());
		vo.setPage(page);
		vo.setRewardOrderCommon(rewardOrderCommon);
		
		AgentRewardOrder agentRewardOrder = this.agentRewardOrderMapper.selectByPrimaryKey(rewardOrderCommon.getRewardOrderId());
		AgentMerchant merchant = this.agentMerchantMapper.selectByPrimaryKey(merchantUserCommon.getMerchantId());
		if(rewardOrderCommon.getType().equals((byte) 0)){
			wxPayRefresh(agentRewardOrder, merchant, userId);
		}else if(rewardOrderCommon.getType().equals((byte) 1)){
			aliPayRefresh(agentRewardOrder, merchant, userId);
		}else{
			throw new IllegalAccessErrorException();
		}
		int totalcount = this.rewardMapper.searchForOrderMerchantCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.searchForOrderMerchantList(vo);
		result.setRewardOrderCommons(rewardOrderCommons);
		RewardOrderCommon rewardOrder = this.rewardMapper.searchAccountStore(vo.getRewardOrderCommon());
		if(rewardOrder!=null){
			result.setManagementFee(rewardOrder.getManagementFee()==null?new BigDecimal(0):rewardOrder.getManagementFee());
			result.setSumMoney(rewardOrder.getSumMoney()==null?new BigDecimal(0):rewardOrder.getSumMoney());
		}else {
			result.setManagementFee(new BigDecimal(0));
			result.setSumMoney(new BigDecimal(0));
		}
		return result;
	}

    /**
     * Refunds part or all of a reward order for a merchant-level user. The order must belong to
     * the caller's merchant, and refundFee plus what was already refunded may not exceed the order
     * amount. type 0 routes to wxPayRefund and 1 to aliPayRefund, and the generated refund number
     * is returned.
     */
    @Override
	public String refundOrderStore(Long userId, Byte type, Long orderid, String password, BigDecimal refundFee) throws Exception {
		if(orderid==null||"".equals(orderid)) throw new OtherException("参数缺失");
		if(password==null||"".equals(password)) throw new OtherException("退款密码不能为空!");
		// The refund password is verified before the merchant or the order is loaded, so a wrong
		// password never reaches a payment gateway.
		boolean passwordIsSame =  this.userService.checkRefundPassword(userId, password);
		if(!passwordIsSame) throw new OtherException("退款密码错误!");
		String refundNumber;
		MerchantUserCommon myInfo = this.userService.getMyInfo(userId);
		AgentMerchant merchant = null;
		merchant = merchantMapper.selectByPrimaryKey(myInfo.getMerchantId());
    	
		if (merchant == null) {
    		throw new IllegalAccessErrorException();
        }
		AgentRewardOrder agentRewardOrder = this.agentRewardOrderMapper.selectByPrimaryKey(orderid);
		if(agentRewardOrder==null||!myInfo.getMerchantId().equals(agentRewardOrder.getMerchantId())) throw new IllegalAccessErrorException();
		// Balance check: with orderAmount 10.00 and refundAmount 3.00, a request of 7.00 sums to
		// 10.00 and passes, while 8.00 sums to 11.00 and is rejected with the balance message.
		if(agentRewardOrder.getOrderAmount().compareTo(agentRewardOrder.getRefundAmount().add(refundFee))<0) throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
		if (type.equals((byte) 0)) {
			refundNumber = wxPayRefund(userId, agentRewardOrder, merchant, myInfo, refundFee);
		} else if (type.equals((byte) 1)) {
			refundNumber = aliPayRefund(agentRewardOrder, merchant, myInfo, refundFee);
		} else {
			throw new IllegalAccessErrorException();
		}
		return refundNumber;
	}
    
	/**
	 * Store-level refund, identical to refundOrderStore except that the order must also carry the
	 * caller's store id as well as the merchant id.
	 */
	@Override
	public String refundOrder(Long userId, Byte type, Long orderid, String  password, BigDecimal refundFee) throws Exception {
		if(orderid==null||"".equals(orderid)) throw new OtherException("参数缺失");
		if(password==null||"".equals(password)) throw new OtherException("退款密码不能为空!");
		boolean passwordIsSame =  this.userService.checkRefundPassword(userId, password);
		if(!passwordIsSame) throw new OtherException("退款密码错误!");
		String refundNumber;
		MerchantUserCommon myInfo = this.userService.getMyInfo(userId);
		AgentMerchant merchant = null;
		merchant = merchantMapper.selectByPrimaryKey(myInfo.getMerchantId());
		if (merchant == null) {
			throw new IllegalAccessErrorException();
		}
		AgentRewardOrder agentRewardOrder = this.agentRewardOrderMapper.selectByPrimaryKey(orderid);
		if(agentRewardOrder==null||!myInfo.getStoreId().equals(agentRewardOrder.getStoreId())||!myInfo.getMerchantId().equals(agentRewardOrder.getMerchantId())) throw new IllegalAccessErrorException();
		if(agentRewardOrder.getOrderAmount().compareTo(agentRewardOrder.getRefundAmount().add(refundFee))<0) throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
		if (type.equals((byte) 0)) {
			refundNumber = wxPayRefund(userId, agentRewardOrder, merchant, myInfo, refundFee);
		} else if (type.equals((byte) 1)) {
			refundNumber = aliPayRefund(agentRewardOrder, merchant, myInfo, refundFee);
		} else {
			throw new IllegalAccessErrorException();
		}
		return refundNumber;
	}
	
	
	/**
	 * Turns the day map into three parallel chart lists. Counts and date strings come from every
	 * map entry in the map's iteration order, while sums come from walking statisticsLine with one
	 * cursor. When statisticsLine is empty, the sum list stays empty while the other two lists
	 * still get one entry per day.
	 */
	private RewardOrderCommon commonResult(List<RewardOrderCommon> statisticsLine , Map<String, Integer> map){
		RewardOrderCommon result = new RewardOrderCommon();
		 List<Integer> numbers = new ArrayList<>();
		 List<Double> sum = new ArrayList<>();
		 List<String> stringDate = new ArrayList<>();
		 int i = 0;
		 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		 for (Map.Entry<String, Integer> entry : map.entrySet()) {
			 numbers.add(entry.getValue());
			 if (statisticsLine.size()!=0) {
				// An entry whose date matches the row under the cursor takes that row's sumMoney
				// and advances; any other entry gets 0.0. Example, with a map iterating Monday to
				// Sunday and rows for Monday and Wednesday: Monday takes its sum, Tuesday gets
				// 0.0, Wednesday takes its sum, and the remaining days get 0.0.
				if (entry.getKey().equals(dateFormat.format(statisticsLine.get(i).getInitializeTime()))) {
					 sum.add(statisticsLine.get(i).getSumMoney().doubleValue());
					 i++;
					 // Once the cursor passes the last row it is pulled back onto it, so the
					 // remaining entries keep comparing against that last row instead of indexing
					 // past the list.
					 if (i==statisticsLine.size()) i--;
	            }else{
	            	sum.add(0.0);
	            }
			}
			stringDate.add(entry.getKey());
		 }
		result.setNumbers(numbers);
		result.setSun(sum);
		result.setDateTime(stringDate);
		return result;
	}
	
	/**
	 * Sets each row's rewardUrl to commitUrl, then "storeUserId=", then the row's id, and returns
	 * the same list object it was given. For id 42 the link ends in storeUserId=42.
	 */
	private List<RewardStaffCommon> addUrl(List<RewardStaffCommon> vo){
		for (int i = 0; i < vo.size(); i++) {
			vo.get(i).setRewardUrl(commitUrl+"storeUserId="+vo.get(i).getId());
		}
		return vo;
	}
	
	/**
	 * Refreshes one order from WeChat Pay. It loads the WeChat-side row, resolves the merchant's
	 * ISV configuration with getWXIsv, and queries the order by order number and transaction id
	 * under the merchant's sub-merchant id. return_code and then result_code must both be SUCCESS,
	 * otherwise the gateway's message becomes an OtherException. On success a refund query is also
	 * made, and both answers go to updateWXPayOrder.
	 */
	private void wxPayRefresh(AgentRewardOrder order , AgentMerchant merchant , Long userId) throws Exception{
		log.info("微信订单刷新start...");
		MerchantWXPayOrderCommon merchantWXPayOrderCommon = merchantWXPayOrderCommonMapper.getWXrewardOrderByRewardOrderId(order.getId());
		if (merchantWXPayOrderCommon == null) {
			log.info("wxPayOrder is null...");
			throw new OtherException("订单不存在");
		}
		// A new object carrying only the WeChat row's id is used for the write-back, so the
		// selective update later touches only the fields set on it.
		AgentWXRewardOrder wxPayOrder = new AgentWXRewardOrder();
		wxPayOrder.setId(merchantWXPayOrderCommon.getId());
		String orderNumber = order.getOrderNumber();
		String transactionId = merchantWXPayOrderCommon.getTransactionId();
		MerchantWXIsvCommon merchantWXIsvCommon = getWXIsv(order.getMerchantId());
		log.info("查询微信订单...");
		OrderqueryResp orderqueryResp = this.wxPayInterface.wxPayOrderQuery(orderNumber, transactionId, merchant.getSubMchId(), merchantWXIsvCommon);
		if (orderqueryResp == null) {
			log.info("查询订单失败...");
			throw new PayQueryException();
		}
		log.info(orderqueryResp.toString());
		if (orderqueryResp.getReturn_code() != null && orderqueryResp.getReturn_code().equals("SUCCESS")) {
			if (!orderqueryResp.getResult_code().equals("SUCCESS")) {
				log.info("刷新失败...");
				throw new OtherException(orderqueryResp.getErr_code_des());				
			}
			// The refund query answer is passed on unchecked. updateWXPayOrder accepts null or
			// non-SUCCESS answers by leaving refundAmount as it was.
			RefundQueryResp refundQueryResp = this.wxPayInterface.wxPayRefundQuery(orderNumber, transactionId, merchant.getSubMchId(), merchantWXIsvCommon);
			updateWXPayOrder(order, orderqueryResp, refundQueryResp, wxPayOrder);
			log.info("微信订单刷新end...");
		}else{
			log.info("刷新失败...");
			throw new OtherException(orderqueryResp.getReturn_msg());
		}
	}
	
	/**
	 * Copies a WeChat order query into the reward order and the WeChat row. WeChat amounts are
	 * integer strings in fen, divided by 100 here, so total_fee "1250" becomes 12.5. Pay time is
	 * parsed with yyyyMMddHHmmss only for trade_state SUCCESS, and a parse failure is only
	 * printed. Status comes from Dictionary.getWXPayStatus.
	 */
	private void updateWXPayOrder(AgentRewardOrder order , OrderqueryResp orderqueryResp , RefundQueryResp refundQueryResp ,
			AgentWXRewardOrder merchantWXPayOrder) throws Exception {
		String tradeState = orderqueryResp.getTrade_state();
		if (tradeState != null && tradeState.equals("SUCCESS")) {
			String timeEnd = orderqueryResp.getTime_end();
			if (timeEnd!=null && !timeEnd.isEmpty()) {
				SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
				try {
					order.setPayTime(sf.parse(timeEnd));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		if (orderqueryResp.getTotal_fee() != null && !orderqueryResp.getTotal_fee().isEmpty()) {
			// Dividing by 100 yields a terminating decimal, so BigDecimal.divide without a
			// rounding mode cannot throw here.
			order.setOrderAmount(new BigDecimal(orderqueryResp.getTotal_fee()).divide(BigDecimal.valueOf(100)));
		}
		if (refundQueryResp != null 
				&& refundQueryResp.getReturn_code() != null 
				&& refundQueryResp.getResult_code() != null 
				&& refundQueryResp.getReturn_code().equals("SUCCESS") 
				&& refundQueryResp.getResult_code().equals("SUCCESS") 
				&& refundQueryResp.getRefund_fee() != null 
				&& !refundQueryResp.getRefund_fee().isEmpty()) {
			order.setRefundAmount(new BigDecimal(refundQueryResp.getRefund_fee()).divide(BigDecimal.valueOf(100)));
		}
		order.setStatus(Dictionary.getWXPayStatus(tradeState));
		// Example: an order of 10.00 with refund_fee "300" gets refundAmount 3.00. If the trade
		// state maps to PAY_REFUND, it is changed to PAY_PART_REFUND because 3.00 is non-zero and
		// differs from 10.00; a full 10.00 refund keeps PAY_REFUND.
		if (order.getStatus().equals(Dictionary.PAY_REFUND) && order.getRefundAmount().compareTo(BigDecimal.ZERO)!=0 && order.getOrderAmount().compareTo(order.getRefundAmount())!=0) {
			order.setStatus(Dictionary.PAY_PART_REFUND);
		}
		log.info("修改订单状态...");
		// The reward order is written before the WeChat row. Both are selective updates, so fields
		// still null on the objects keep their stored values.
		this.agentRewardOrderMapper.updateByPrimaryKeySelective(order);
		merchantWXPayOrder.setTransactionId(orderqueryResp.getTransaction_id());
		merchantWXPayOrder.setReturnMsg(orderqueryResp.getReturn_msg());
		merchantWXPayOrder.setOpenid(orderqueryResp.getOpenid());
		merchantWXPayOrder.setIsSubscribe(orderqueryResp.getIs_subscribe());
		merchantWXPayOrder.setBankType(orderqueryResp.getBank_type());
		if (orderqueryResp.getCoupon_fee() != null && !orderqueryResp.getCoupon_fee().isEmpty()) {
			merchantWXPayOrder.setCouponFee(new BigDecimal(orderqueryResp.getCoupon_fee()).divide(BigDecimal.valueOf(100)));
		}
		if (orderqueryResp.getCash_fee() != null && !orderqueryResp.getCash_fee().isEmpty()) {
			merchantWXPayOrder.setCashFee(new BigDecimal(orderqueryResp.getCash_fee()).divide(BigDecimal.valueOf(100)));
		}
		merchantWXPayOrder.setFeeType(orderqueryResp.getFee_type());
		merchantWXPayOrder.setSubOpenid(orderqueryResp.getSub_openid());
		merchantWXPayOrder.setSubIsSubscribe(orderqueryResp.getSub_is_subscribe());
		log.info("保存微信支付信息...");
		this.agentWXRewardOrderMapper.updateByPrimaryKeySelective(merchantWXPayOrder);
	}
	
	/**
	 * Finds the WeChat ISV configuration for a merchant. Exactly one AgentWXPayMerchant row must
	 * exist, and zero or several raise IllegalDataException. Its wxIsvId is then looked up in
	 * Dictionary.WXIsv, and a missing entry raises WXIsvNotExistsException.
	 */
	private MerchantWXIsvCommon getWXIsv(Long merchantId) throws Exception{
		AgentWXPayMerchantCriteria merchantWXPayMerchantCriteria = new AgentWXPayMerchantCriteria();
		merchantWXPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
		List<AgentWXPayMerchant> merchantWXPayMerchants = agentWXPayMerchantMapper.selectByExample(merchantWXPayMerchantCriteria);
		if (merchantWXPayMerchants.size() == 1) {
			AgentWXPayMerchant merchantWXPayMerchant = merchantWXPayMerchants.get(0);
			Long key = merchantWXPayMerchant.getWxIsvId();
			log.info("拿取微信配置...Key：" + key);
			MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(key);
			if (merchantWXIsvCommon == null) {
				throw new WXIsvNotExistsException();
			}
			return merchantWXIsvCommon;
		}else{
			log.info("拿取微信配置...ERROR");
			throw new IllegalDataException();
		}
	}
	
	/**
	 * Refreshes one order from Alipay. The Alipay row must exist, and the merchant's app settings
	 * come from publicConfigApplication for the ALIPAY entry. A trade query carrying both the
	 * trade number and the order number, serialized by JSONWriter, is sent under the merchant's
	 * app auth token. Only response code 10000 is handled as success; anything else surfaces
	 * subMsg as an OtherException.
	 */
	private void aliPayRefresh(AgentRewardOrder order , AgentMerchant merchant , Long userId) throws Exception{
		log.info("支付宝订单刷新start...");
		MerchantALiPayOrderCommon merchantALiPayOrderCommon = merchantALiPayOrderCommonMapper.getAliRewardOrderByrewardOrderId(order.getId());
		if (merchantALiPayOrderCommon == null) {
			log.info("aliPayOrder is null...订单不存在");
			throw new OtherException("订单不存在");
		}
		AgentAliRewardOrderWithBLOBs aliPayOrder = new AgentAliRewardOrderWithBLOBs();
		aliPayOrder.setId(merchantALiPayOrderCommon.getId());
		//查询商户的支付宝配置
		PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchant.getId()), PayEntry.ALIPAY));
		// aliPayInterface takes an AgentAliIsvCommon, so the app id, keys and sign type are copied
		// over one by one from the config result.
		AgentAliIsvCommon agentAliIsvCommon = new AgentAliIsvCommon();
		agentAliIsvCommon.setAppid(publicConfigResult.getAppId());
		agentAliIsvCommon.setAliKey(publicConfigResult.getAliKey());
		agentAliIsvCommon.setPublicKey(publicConfigResult.getPublicKey());
		agentAliIsvCommon.setSignType(publicConfigResult.getSignType());
		String orderNumber = order.getOrderNumber();
		String tradeNo = merchantALiPayOrderCommon.getTradeNo();
		AlipayTradeQueryModel model = new AlipayTradeQueryModel();
		model.setTradeNo(tradeNo);
		model.setOutTradeNo(orderNumber);
		log.info("查询支付宝 刷新...");
		AlipayTradeQueryResponse alipayTradeQueryResponse = this.aliPayInterface.tradeQuery(new JSONWriter().write(model, true), merchant.getAppAuthToken(), agentAliIsvCommon);
		if (alipayTradeQueryResponse == null) {
			throw new PayQueryException();
		}
		log.info(alipayTradeQueryResponse.toString());
		if (alipayTradeQueryResponse.getCode() != null && alipayTradeQueryResponse.getCode().equals("10000")) {
			updateALiPayOrder(order, alipayTradeQueryResponse, aliPayOrder);
			log.info("支付宝订单刷新end...");
		}else{
			log.info("刷新失败...");
			throw new OtherException(alipayTradeQueryResponse.getSubMsg());				
		}
	}
	
	/**
	 * Copies an Alipay trade query into the reward order and its Alipay row. Alipay amounts are
	 * decimal yuan strings used as they are, so "12.50" stays 12.50 with no division. Pay time is
	 * taken only for TRADE_SUCCESS. An order already at PAY_REFUND keeps that status; otherwise
	 * the status is mapped from the trade status.
	 */
	private void updateALiPayOrder(AgentRewardOrder order , AlipayTradeQueryResponse alipayTradeQueryResponse ,
			AgentAliRewardOrderWithBLOBs aliPayOrder) throws Exception {
		String tradeState = alipayTradeQueryResponse.getTradeStatus();
		if (tradeState != null && tradeState.equals("TRADE_SUCCESS")) {
			order.setPayTime(alipayTradeQueryResponse.getSendPayDate());
		}
		if (alipayTradeQueryResponse.getTotalAmount() != null && !alipayTradeQueryResponse.getTotalAmount().isEmpty()) {
			order.setOrderAmount(new BigDecimal(alipayTradeQueryResponse.getTotalAmount()));
		}
		if (!order.getStatus().equals(Dictionary.PAY_REFUND)) {
			order.setStatus(Dictionary.getALiPayStatus(tradeState));
		}
		// This check runs whatever the trade status is. An order whose refunded amount is non-zero
		// and differs from the order amount ends as PAY_PART_REFUND, for example 10.00 with 4.00
		// refunded; with 10.00 fully refunded, the status from the step above stays.
		if (order.getRefundAmount().compareTo(BigDecimal.ZERO)!=0 && order.getOrderAmount().compareTo(order.getRefundAmount())!=0) {
			order.setStatus(Dictionary.PAY_PART_REFUND);
		}
		log.info("修改订单状态...");
		this.agentRewardOrderMapper.updateByPrimaryKeySelective(order);
		aliPayOrder.setTradeNo(alipayTradeQueryResponse.getTradeNo());
		aliPayOrder.setStoreName(alipayTradeQueryResponse.getStoreName());
		aliPayOrder.setDiscountGoodsDetail(alipayTradeQueryResponse.getDiscountGoodsDetail());
		// The fund bill list is serialized with Gson and stored as one JSON string.
		aliPayOrder.setFundBillList(new Gson().toJson(alipayTradeQueryResponse.getFundBillList()));
		aliPayOrder.setBuyerLogonId(alipayTradeQueryResponse.getBuyerLogonId());
		aliPayOrder.setBuyerUserId(alipayTradeQueryResponse.getBuyerUserId());
		if (alipayTradeQueryResponse.getBuyerPayAmount() != null && !alipayTradeQueryResponse.getBuyerPayAmount().isEmpty()) {
			aliPayOrder.setBuyerPayAmount(new BigDecimal(alipayTradeQueryResponse.getBuyerPayAmount()));
		}
		if (alipayTradeQueryResponse.getInvoiceAmount() != null && !alipayTradeQueryResponse.getInvoiceAmount().isEmpty()) {
			aliPayOrder.setInvoiceAmount(new BigDecimal(alipayTradeQueryResponse.getInvoiceAmount()));
		}
		if (alipayTradeQueryResponse.getPointAmount() != null && !alipayTradeQueryResponse.getPointAmount().isEmpty()) {
			aliPayOrder.setPointAmount(new BigDecimal(alipayTradeQueryResponse.getPointAmount()));
		}
		if (alipayTradeQueryResponse.getReceiptAmount() != null && !alipayTradeQueryResponse.getReceiptAmount().isEmpty()) {
			aliPayOrder.setReceiptAmount(new BigDecimal(alipayTradeQueryResponse.getReceiptAmount()));
		}
		if (alipayTradeQueryResponse.getTotalAmount() != null && !alipayTradeQueryResponse.getTotalAmount().isEmpty()) {
			aliPayOrder.setTotalAmount(new BigDecimal(alipayTradeQueryResponse.getTotalAmount()));
		}
		log.info("保存支付宝支付信息...");
		this.agentAliRewardOrderMapper.updateByPrimaryKeySelective(aliPayOrder);
	}
	
	/**
	 * Performs one Alipay refund and records it. After a fresh refund number is generated, a
	 * reward refund row is inserted with status REFUND_FAILD, and the refund is sent with that
	 * number as outRequestNo, so each partial refund of a trade carries its own request number.
	 * Only on success is the row switched to REFUND_SUCCESS, an Alipay detail row inserted, and
	 * the order's refunded total and status updated.
	 */
	private String aliPayRefund(AgentRewardOrder order , AgentMerchant merchant , MerchantUserCommon myInfo , BigDecimal refundFee) throws Exception {
		log.info("支付宝退款start...");
		String refundOrderNumber;
		AgentAliRewardOrderWithBLOBs aliPayOrder = new AgentAliRewardOrderWithBLOBs();
		try {
			MerchantALiPayOrderCommon merchantALiPayOrderCommon = merchantALiPayOrderCommonMapper.getAliRewardOrderByrewardOrderId(order.getId());
			if (merchantALiPayOrderCommon == null) {
				throw new IllegalAccessErrorException();
			}
			aliPayOrder.setId(merchantALiPayOrderCommon.getId());
			PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchant.getId()), PayEntry.ALIPAY));
			AgentAliIsvCommon agentAliIsvCommon = new AgentAliIsvCommon();
			agentAliIsvCommon.setAppid(publicConfigResult.getAppId());
			agentAliIsvCommon.setAliKey(publicConfigResult.getAliKey());
			agentAliIsvCommon.setPublicKey(publicConfigResult.getPublicKey());
			agentAliIsvCommon.setSignType(publicConfigResult.getSignType());
			String orderNumber = order.getOrderNumber();
			String tradeNo = merchantALiPayOrderCommon.getTradeNo();
			log.info("生成退款单号...");
			AgentRefundOrderCriteria criteria;
			// A refund number is the current time as yyyyMMddHHmmss followed by
			// RandomDigital.randomOnlyNumber(10). A candidate is redrawn until no AgentRefundOrder
			// row uses it; the lookup goes through agentRefundOrderMapper, while the new row below
			// is inserted through agentRewardRefundOrderMapper.
			while (true) {
				refundOrderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + RandomDigital.randomOnlyNumber(10);
				criteria = new AgentRefundOrderCriteria();
				criteria.createCriteria().andRefundOrderNumberEqualTo(refundOrderNumber);
				List<AgentRefundOrder> list = agentRefundOrderMapper.selectByExample(criteria);
				if (list.size() == 0) {
					break;
				}
			}
			AgentRewardRefundOrder refundOrder = new AgentRewardRefundOrder();
			refundOrder.setRefundAmount(refundFee);
			refundOrder.setRefundOrderNumber(refundOrderNumber);
			refundOrder.setMerchantUserId(myInfo.getId());
			refundOrder.setRewardOrderId(order.getId());
			refundOrder.setStoreId(myInfo.getStoreId());
			refundOrder.setMerchantId(myInfo.getMerchantId());
			refundOrder.setType((byte) 1);
			// The refund row is inserted as failed before the gateway call and reads failed until
			// the success branch below updates it.
			refundOrder.setStatus(Dictionary.REFUND_FAILD);
			log.info("保存退款表...");
			this.agentRewardRefundOrderMapper.insertSelective(refundOrder);    //退款的支付宝信息保存
			
			AlipayTradeRefundModel model = new AlipayTradeRefundModel();
			model.setOutTradeNo(orderNumber);
			model.setTradeNo(tradeNo);
			model.setOutRequestNo(refundOrderNumber);
			model.setOperatorId(String.valueOf(myInfo.getId()));
			// The amount is sent in yuan as BigDecimal's string form gives it, for example 7.5 as
			// "7.5".
			model.setRefundAmount(String.valueOf(refundFee));
			log.info("发送支付宝退款请求...");
			AlipayTradeRefundResponse alipayTradeRefundResponse = this.aliPayInterface.tradeRefund(new JSONWriter().write(model, true), merchant.getAppAuthToken(), agentAliIsvCommon);
			if (alipayTradeRefundResponse == null) {
				log.info("退款失败...");
				throw new RefundFailedException();
			}
			log.info("---------" + alipayTradeRefundResponse.getBody());
			// Success needs code 10000 and a msg equal to SUCCESS ignoring case; any other answer
			// turns subMsg into the error text.
			if (alipayTradeRefundResponse.getCode() == null || !alipayTradeRefundResponse.getCode().equals("10000") || !alipayTradeRefundResponse.getMsg().toUpperCase().equals("SUCCESS")) { //退款不成功抛出异常
				log.info("退款失败...");
				throw new OtherException(alipayTradeRefundResponse.getSubMsg());
			}
			refundOrder.setStatus(Dictionary.REFUND_SUCCESS);
			refundOrder.setRefundTime(new Date());
			log.info("更新退款状态...");            //保存的是支付宝退款成功的信息
			this.agentRewardRefundOrderMapper.updateByPrimaryKeySelective(refundOrder);
			AgentAliRewardRefundOrder aliRefundOrder = new AgentAliRewardRefundOrder();
			aliRefundOrder.setRewardRefundOrderId(refundOrder.getId());
			aliRefundOrder.setTradeNo(alipayTradeRefundResponse.getTradeNo());
			aliRefundOrder.setBuyerLogonId(alipayTradeRefundResponse.getBuyerLogonId());
			aliRefundOrder.setBuyerUserId(alipayTradeRefundResponse.getBuyerUserId());
			aliRefundOrder.setFundChange(alipayTradeRefundResponse.getFundChange());
			aliRefundOrder.setRefundDetailItemList(new Gson().toJson(alipayTradeRefundResponse.getRefundDetailItemList()));
			aliRefundOrder.setStoreName(alipayTradeRefundResponse.getStoreName());
			if (alipayTradeRefundResponse.getSendBackFee() != null && !alipayTradeRefundResponse.getSendBackFee().isEmpty()) {
				aliRefundOrder.setSendBackFee(new BigDecimal(alipayTradeRefundResponse.getSendBackFee()));
			}
			log.info("保存支付宝退单信息...");
			this.AgentAliRewardRefundOrderMapper.insertSelective(aliRefundOrder);

			if (refundOrder.getStatus().equals(Dictionary.REFUND_SUCCESS)) {
				// Example: an order of 10.00 with 3.00 already refunded and a 7.00 refund reaches
				// 10.00 and becomes PAY_REFUND; a 5.00 refund instead gives 8.00 and
				// PAY_PART_REFUND.
				order.setRefundAmount(order.getRefundAmount().add(refundFee));
				order.setRefundTime(new Date());
				if (order.getOrderAmount().compareTo(order.getRefundAmount())==0) {
					order.setStatus(Dictionary.PAY_REFUND);
				}else{
					order.setStatus(Dictionary.PAY_PART_REFUND);
				}
				log.info("更新支付宝订单退款金额...");
				this.agentRewardOrderMapper.updateByPrimaryKeySelective(order);
			}
		} catch (Exception e) {
			log.info("支付宝退款失败...");
			// The exception is only logged and rethrown unchanged, so the caller sees the original
			// gateway or access error.
			throw e;
		}
		log.info("支付宝退款end...");
		return refundOrderNumber;
	}

	/**
	 * WeChat counterpart of aliPayRefund, with the same refund-number loop and failed-first refund
	 * row. The request carries the order number, transaction id, refund number, full order amount
	 * and refund amount, under the merchant's sub-merchant id and ISV configuration. The refund
	 * row's final status comes from Dictionary.getWXRefundStatus.
	 */
	private String wxPayRefund(Long userId , AgentRewardOrder order , AgentMerchant merchant , MerchantUserCommon myInfo , BigDecimal refundFee) throws Exception {
		log.info("微信退款start...");
		String refundOrderNumber;
		MerchantWXPayOrderCommon wxPayOrder = new MerchantWXPayOrderCommon();
		try {
			wxPayOrder = merchantWXPayOrderCommonMapper.getWXrewardOrderByRewardOrderId(order.getId());
			if (wxPayOrder == null) {
				throw new IllegalAccessErrorException();
			}
			String orderNumber = order.getOrderNumber();
			String transactionId = wxPayOrder.getTransactionId();
			log.info("生成退款单号...");
			AgentRefundOrderCriteria criteria;
			while (true) {
				refundOrderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + RandomDigital.randomOnlyNumber(10);
				criteria = new AgentRefundOrderCriteria();
				criteria.createCriteria().andRefundOrderNumberEqualTo(refundOrderNumber);
				List<AgentRefundOrder> list = agentRefundOrderMapper.selectByExample(criteria);
				if (list.size() == 0) {
					break;
				}
			}
			AgentRewardRefundOrder refundOrder = new AgentRewardRefundOrder();
			refundOrder.setRefundAmount(refundFee);
			refundOrder.setRefundOrderNumber(refundOrderNumber);
			refundOrder.setMerchantUserId(myInfo.getId());
			refundOrder.setRewardOrderId(order.getId());
			refundOrder.setStoreId(myInfo.getStoreId());
			refundOrder.setMerchantId(myInfo.getMerchantId());
			refundOrder.setType((byte) 0);
			refundOrder.setStatus(Dictionary.REFUND_FAILD);
			log.info("保存退款表...");
			this.agentRewardRefundOrderMapper.insertSelective(refundOrder);
			
			MerchantWXIsvCommon merchantWXIsvCommon = getWXIsv(myInfo.getMerchantId());
			log.info("发送退款请求...");
			RefundResp refundResp = this.wxPayInterface.wxPayRefund(orderNumber, transactionId, refundOrderNumber, order.getOrderAmount(), refundFee, merchant.getSubMchId(), merchantWXIsvCommon);
			if (refundResp == null) {
				log.info("退款失败...");
				throw new RefundFailedException();
			}
			// return_code reports whether the call itself went through and result_code whether the
			// refund was accepted. Each failure reports its own message field: return_msg for the
			// first, err_code_des for the second.
			if (refundResp.getReturn_code() == null || !refundResp.getReturn_code().equals("SUCCESS")) {
				log.info("退款失败...");
				throw new OtherException(refundResp.getReturn_msg());
			}
			if (!refundResp.getResult_code().equals("SUCCESS")) {
				log.info("退款失败...");
				throw new OtherException(refundResp.getErr_code_des());
			}
			refundOrder.setStatus(Dictionary.getWXRefundStatus(refundResp.getResult_code()));
			refundOrder.setRefundTime(new Date());
			log.info("更新退款状态...");
			this.agentRewardRefundOrderMapper.updateByPrimaryKeySelective(refundOrder);
			AgentWXRewardRefundOrder wxRefundOrder = new AgentWXRewardRefundOrder();
			wxRefundOrder.setRefundId(refundResp.getRefund_id());
			wxRefundOrder.setRefundChannel(refundResp.getRefund_channel());
			wxRefundOrder.setCashRefundFeeType(refundResp.getCash_refund_fee());
			wxRefundOrder.setRewardRefundOrderId(refundOrder.getId());
			if (refundResp.getCash_refund_fee() != null && !refundResp.getCash_refund_fee().isEmpty()) {
				// WeChat refund fees come back in fen and are divided by 100, so "700" is stored
				// as 7.
				wxRefundOrder.setCashRefundFee(new BigDecimal(refundResp.getCash_refund_fee()).divide(BigDecimal.valueOf(100)));
			}
			if (refundResp.getCoupon_refund_fee() != null && !refundResp.getCoupon_refund_fee().isEmpty()) {
				wxRefundOrder.setCouponRefundFee(new BigDecimal(refundResp.getCoupon_refund_fee()).divide(BigDecimal.valueOf(100)));
			}
			log.info("保存微信退单信息...");
			this.agentWXRewardRefundOrderMapper.insertSelective(wxRefundOrder);
			
			// The order changes only when the mapped refund status equals REFUND_SUCCESS. Its
			// refunded total and status then move exactly as in aliPayRefund.
			if (refundOrder.getStatus().equals(Dictionary.REFUND_SUCCESS)) {
				order.setRefundAmount(order.getRefundAmount().add(refundFee));
				order.setRefundTime(new Date());
				if (order.getOrderAmount().compareTo(order.getRefundAmount())==0) {
					order.setStatus(Dictionary.PAY_REFUND);
				}else{
					order.setStatus(Dictionary.PAY_PART_REFUND);
				}
				log.info("更新微信订单退款金额...");
				this.agentRewardOrderMapper.updateByPrimaryKeySelective(order);
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.info("微信退款失败...");
			throw e;
		}
		log.info("微信退款end...");
		return refundOrderNumber;
	}
    
	/**
	 * Exports the merchant's reward orders as GBK CSV with ten columns. Channel text comes from
	 * type, 0 for WeChat and 1 for Alipay, and is left unset for other values. Pay time is
	 * formatted yyyy-MM-dd HH:mm:ss, or left blank when missing. Error wrapping and closing match
	 * the other exports, including closing the caller's stream.
	 */
	@Override  
	public void orderExport(Long userId,OutputStream out,RewardOrderCommonVO vo){
		OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
        	MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
        	if (merchantUserCommon==null) throw new IllegalAccessErrorException();
        	vo = vo==null?new RewardOrderCommonVO():vo;
        	RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
        	rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
        	vo.setRewardOrderCommon(rewardOrderCommon);
        	List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.searchExport(vo);
        	
        	osw = new OutputStreamWriter(out, "GBK");
            bw = new BufferedWriter(osw);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            
            
            bw.append("序号").append(",").append("订单编号").append(",").append("姓名")
                    .append(",").append("打赏时间").append(",").append("总金额").append(",")
                    .append("支付方式").append(",").append("打赏分账比").append(",")
                    .append("管理费").append(",").append("打赏金额").append(",")
                    .append("订单状态").append("\r");
            if (rewardOrderCommons != null && !rewardOrderCommons.isEmpty()) {
                for (int i = 0; i < rewardOrderCommons.size(); i++) {
                	RewardOrderCommon data = rewardOrderCommons.get(i);
                    if(data.getType().byteValue()==0){
                    	data.setTypeText("微信");
                    }else if (data.getType().byteValue()==1) {
                    	data.setTypeText("支付宝");
					}
                    String payTime = "";
                    if(data.getPayTime()!=null) payTime = format.format(data.getPayTime());
                    bw.append(String.valueOf(i+1)).append(",").append("\t").append(data.getOrderNumber()).append(",");
                    bw.append(data.getUsername()).append(",").append(payTime).append(",");
                    bw.append(data.getOrderAmount().toString()+"元").append(",");
                    bw.append(data.getTypeText()).append(",");
                    bw.append(data.getRewardPercent().toString()).append(",");
                    // The management fee is amount * (1 - percent / 100) and the reward amount on
                    // the next line is amount * percent / 100. Both are computed in double, turned
                    // into BigDecimal and rounded half-up to two places. Example: 10.00 at 80
                    // percent gives 2.00 and 8.00.
                    bw.append(new BigDecimal(data.getOrderAmount().doubleValue()*(1-data.getRewardPercent().doubleValue()/100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元").append(",");
                    bw.append(new BigDecimal(data.getOrderAmount().doubleValue()*data.getRewardPercent().doubleValue()/100).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元").append(",");
                    bw.append(data.getStatusText()).append(",");
                    bw.append("\r");
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	throw e instanceof RuntimeException ? (RuntimeException) e : new OtherException("导出失败");
        }finally {
            if (bw != null) {
                try {
                    bw.close();
                    bw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                    osw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}
	
	/**
	 * Exports one staff member's orders. The request's store user must belong to the caller's
	 * merchant, and the caller's store id is added to the filter. The columns are those of
	 * orderExport without the name column, with pay time formatted yyyy/MM/dd HH:mm:ss and the
	 * last column headed as pay status.
	 */
	@Override
	public void storeExport(Long userId,OutputStream out,RewardOrderCommonVO vo){ 
		OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
        	MerchantUserCommon merchantUserCommon = this.userService.getMyInfo(userId);
        	AgentStoreUser storeUser = agentStoreUserMapper.selectByPrimaryKey(vo==null||vo.getRewardOrderCommon()==null?null:vo.getRewardOrderCommon().getStoreUserId());
        	if (merchantUserCommon==null || storeUser==null || !storeUser.getMerchantId().equals(merchantUserCommon.getMerchantId())) throw new IllegalAccessErrorException();
        	RewardOrderCommon rewardOrderCommon = vo.getRewardOrderCommon()==null?new RewardOrderCommon():vo.getRewardOrderCommon();
        	rewardOrderCommon.setMerchantId(merchantUserCommon.getMerchantId());
        	rewardOrderCommon.setStoreUserId(rewardOrderCommon.getStoreUserId());
        	rewardOrderCommon.setStoreId(merchantUserCommon.getStoreId());
        	vo.setRewardOrderCommon(rewardOrderCommon);
        	List<RewardOrderCommon> rewardOrderCommons = this.rewardMapper.storeExport(vo);
        	
        	osw = new OutputStreamWriter(out, "GBK");
            bw = new BufferedWriter(osw);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            
            
            bw.append("序号").append(",").append("订单编号").append(",").append("打赏时间")
                    .append(",").append("总金额").append(",").append("支付方式").append(",")
                    .append("打赏分账比").append(",").append("管理费").append(",")
                    .append("打赏金额").append(",").append("支付状态").append("\r");
            if (rewardOrderCommons != null && !rewardOrderCommons.isEmpty()) {
                for (int i = 0; i < rewardOrderCommons.size(); i++) {
                	RewardOrderCommon data = rewardOrderCommons.get(i);
                    if(data.getType().byteValue()==0){
                    	data.setTypeText("微信");
                    }else if (data.getType().byteValue()==1) {
                    	data.setTypeText("支付宝");
					}
                    String payTime = "";
                    if(data.getPayTime()!=null) payTime = format.format(data.getPayTime());
                    bw.append(String.valueOf(i+1)).append(",").append("\t").append(data.getOrderNumber()).append(",");
                    bw.append(payTime).append(",");
                    bw.append(data.getOrderAmount().toString()+"元").append(",");
                    bw.append(data.getTypeText()).append(",");
                    bw.append(data.getRewardPercent().toString()).append(",");
                    bw.append(new BigDecimal(data.getOrderAmount().doubleValue()*(1-data.getRewardPercent().doubleValue()/100)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元").append(",");
                    bw.append(new BigDecimal(data.getOrderAmount().doubleValue()*data.getRewardPercent().doubleValue()/100).setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元").append(",");
                    bw.append(data.getStatusText()).append(",");
                    bw.append("\r");
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	throw e instanceof RuntimeException ? (RuntimeException) e : new OtherException("导出失败");
		} finally {
            if (bw != null) {
                try {
                    bw.close();
                    bw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                    osw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
	}

	/**
	 * Guards the reward feature for a store user: the user's merchant must have an audit record
	 * for product id 1 whose enable value equals ENABLED. A missing record throws
	 * ProductEnableException with code 018003, and a disabled one throws it with code 018002.
	 */
	@Override
	public void productAuditEnable(Long storeUserId) throws Exception {

		//通过storeUserId查询出用户信息，进而取出MerchantId
		StoreUser storeUser = storeUsersRepository.fromId(new StoreUserId(storeUserId));
		
		ProductAudit productAudit = productAuditRepository.fromMerchantIdAndProductId(storeUser.getMerchantId().getId(), 1L);
		if(productAudit!=null) {
			if(!productAudit.getEnable().getValue().equals(ProductAudit.Enable.ENABLED.getValue())){
				throw new ProductEnableException("018002","抱歉，该功能已停用");
			}
		}else {
			throw new ProductEnableException("018003","抱歉，该功能不存在");
		}
	}

}
