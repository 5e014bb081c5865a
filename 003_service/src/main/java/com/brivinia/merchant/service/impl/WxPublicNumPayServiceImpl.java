/*
 * Serves the customer-facing side of scan-to-pay: it resolves a scanned QR code, pay order or
 * store user to a merchant, swaps an OAuth code for a WeChat or Alipay user token, creates reward
 * orders and starts their WeChat or Alipay payment, and processes WeChat payment notifications. A
 * typical WeChat reward flow calls getToken first, because spanningRewardOrder takes the resulting
 * WeixinToken for its openid; the later notification then arrives at confirmRewardOrder.
 * confirmOrder and confirmRewardOrder both check an MD5 signature before changing anything. That
 * signature is built by confirmToMap, sign and getWXIsv from the notification's own fields plus
 * the merchant's ISV key. After a verified pay-order notification, confirmOrder updates the order
 * and its WeChat detail row, publishes JSON on the Redis channels "push" and "java", and for
 * channel 4 orders posts the result to the merchant's return URL.
 */
package com.brivinia.merchant.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.chuangjiangx.domain.merchant.model.MerchantId;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.chuangjiangx.domain.shared.model.PayEntry;
import com.chuangjiangx.payment.application.PublicConfigApplication;
import com.chuangjiangx.payment.application.command.PublicConfigCommand;
import com.chuangjiangx.payment.application.result.PublicConfigResult;
import com.chuangjiangx.payment.query.order.dto.merchant.order.MerchantWXPayOrderCommon;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.PaySuccessDTO;
import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.PayReturnSign;
import com.brivinia.merchant.VO.PushRedisInfo;
import com.brivinia.merchant.VO.QRcodeData;
import com.brivinia.merchant.VO.QRpayDTO;
import com.brivinia.merchant.VO.WeixinPay;
import com.brivinia.merchant.VO.WeixinPayConfirm;
import com.brivinia.merchant.VO.WeixinToken;
import com.brivinia.merchant.common.Constants;
import com.brivinia.merchant.common.HttpService;
import com.brivinia.merchant.common.RandomDigital;
import com.brivinia.merchant.common.RandomNum;
import com.brivinia.merchant.dao.AgentAliPayMerchantCommonMapper;
import com.brivinia.merchant.dao.MerchantOrderReturnBackCommonMapper;
import com.brivinia.merchant.dao.MerchantWXPayOrderCommonMapper;
import com.brivinia.merchant.sal.AlipayInterface;
import com.brivinia.merchant.sal.WXPayPublicInterface;
import com.brivinia.merchant.service.PayService;
import com.brivinia.merchant.service.WxPublicNumPayService;
import com.brivinia.merchant.service.exception.AliIsvNotExistsException;
import com.brivinia.merchant.service.exception.AliPayStatusException;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.CallbackException;
import com.brivinia.merchant.service.exception.IllegalDataException;
import com.brivinia.merchant.service.exception.MerchantNotExistsException;
import com.brivinia.merchant.service.exception.QrcodeNotExistsException;
import com.brivinia.merchant.service.exception.RewardException;
import com.brivinia.merchant.service.exception.RewardInfoNotExistsException;
import com.brivinia.merchant.service.exception.StoreInfoErrorException;
import com.brivinia.merchant.service.exception.SubMchIdNotExistsException;
import com.brivinia.merchant.service.exception.WXIsvNotExistsException;
import com.brivinia.partner.platform.dao.AgentAliRewardOrderMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentPayOrderMapper;
import com.brivinia.partner.platform.dao.AgentQrcodeMapper;
import com.brivinia.partner.platform.dao.AgentRewardFixationMapper;
import com.brivinia.partner.platform.dao.AgentRewardOrderMapper;
import com.brivinia.partner.platform.dao.AgentRewardSettingMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.dao.AgentWXPayOrderMapper;
import com.brivinia.partner.platform.dao.AgentWXRewardOrderMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliRewardOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentOrderReturnBack;
import com.brivinia.partner.platform.model.AgentPayOrder;
import com.brivinia.partner.platform.model.AgentPayOrderCriteria;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentQrcode;
import com.brivinia.partner.platform.model.AgentRewardFixation;
import com.brivinia.partner.platform.model.AgentRewardFixationCriteria;
import com.brivinia.partner.platform.model.AgentRewardOrder;
import com.brivinia.partner.platform.model.AgentRewardOrderCriteria;
import com.brivinia.partner.platform.model.AgentRewardSetting;
import com.brivinia.partner.platform.model.AgentRewardSettingCriteria;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentWXRewardOrder;
import com.brivinia.partner.platform.service.exception.BaseException;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Stateless Spring service. Its only shared state is the injected mappers, services and Redis
 * template, and the WeChat and Alipay ISV settings come from the static maps on Dictionary.
 */
@Service
public class WxPublicNumPayServiceImpl implements WxPublicNumPayService {

	/**
	 * Uses the logger named "PAY" rather than one named after the class, so all output from this
	 * service goes wherever that logger is routed.
	 */
	private static final Logger log = LoggerFactory.getLogger("PAY");

	/**
	 * The field has the same name as its type. In calls such as WXPayPublicInterface.startPay(...)
	 * Java resolves the name to this field, so those are instance calls on the injected bean.
	 */
	@Autowired
	private WXPayPublicInterface WXPayPublicInterface;

	@Autowired
	private AgentWXRewardOrderMapper agentWXRewardOrderMapper;

	@Autowired
	private PayService payService;

	@Autowired
	private AlipayInterface alipayInterface;

	/**
	 * Despite its name, this field is the AgentQrcode mapper. sweepQRcode, getToken and
	 * getAliPayInfo use it to go from a QR code id to its merchant and store.
	 */
	@Autowired
	private AgentQrcodeMapper merchantQrcodeMapper;

	@Autowired
	private AgentMerchantMapper merchantMapper;
	
	@Autowired
	private AgentPayOrderMapper agentPayOrderMapper;
	
	@Autowired
	private AgentOrderPayMapper agentOrderPayMapper;
	
	@Autowired
	private AgentWXPayOrderMapper agentWXPayOrderMapper;

	@Autowired
	private MerchantWXPayOrderCommonMapper merchantWXPayOrderCommonMapper;
	
	@Autowired
	private AgentAliRewardOrderMapper agentAliRewardOrderMapper;
	
	/**
	 * Holds the merchant-to-WeChat-ISV link rows. getWXIsv needs exactly one row per merchant
	 * here.
	 */
	@Autowired
	private AgentWXPayMerchantMapper merchantWXPayMerchantMapper;
	
	@Autowired
	private MerchantOrderReturnBackCommonMapper merchantOrderReturnBackCommonMapper;

	@Autowired
	private AgentStoreMapper agentStoreMapper;

	@Autowired
	private AgentStoreUserMapper agentStoreUserMapper;

	@Autowired
	private AgentRewardFixationMapper agentRewardFixationMapper;

	@Autowired
	private AgentRewardSettingMapper agentRewardSettingMapper;

	@Autowired
	private AgentAliPayMerchantCommonMapper agentAliPayMerchantCommonMapper;
	
	@Autowired
	private AgentRewardOrderMapper agentRewardOrderMapper;

	/**
	 * Raw RedisTemplate, used here only for pub/sub via convertAndSend on the "push" and "java"
	 * channels. No keys are read or written.
	 */
	@Autowired
	private RedisTemplate redisTemplate;
	
	@Autowired
	private UserService userService;

	/**
	 * Supplies the per-merchant app id and secrets that getToken and getAliPayInfo use for the
	 * OAuth code exchange.
	 */
	@Autowired
	private PublicConfigApplication publicConfigApplication;

	/**
	 * Builds the payment-page data for a QR code: store, merchant, name, detail and preset amount.
	 * A missing code and a code with status 1 both end in QrcodeNotExistsException.
	 */
	@Override
	public QRcodeData sweepQRcode(Long qrId) throws Exception {
		AgentQrcode merchantQrcode = merchantQrcodeMapper.selectByPrimaryKey(qrId);
		if (merchantQrcode != null) {
			QRcodeData qRcodeData = new QRcodeData();
			qRcodeData.setMerchantStore(agentStoreMapper.selectByPrimaryKey(merchantQrcode.getStoreId()));
			qRcodeData.setMerchant(merchantMapper.selectByPrimaryKey(merchantQrcode.getMerchantId()));
			qRcodeData.setOnlyName(merchantQrcode.getName());
			qRcodeData.setDetail(merchantQrcode.getDetail());
			qRcodeData.setAmount(merchantQrcode.getAmount());
			// This check runs after the data object has been filled, so for a status-1 code the
			// assembled data is discarded. getStatus() is unboxed for the comparison, so the row
			// must carry a status.
			if (merchantQrcode.getStatus() == (byte) 1) {
				throw new QrcodeNotExistsException();
			}
			return qRcodeData;
		} else {
			throw new QrcodeNotExistsException();
		}
	}

	/**
	 * Fills only the merchant and the amount from the order-pay row. Store, name and detail stay
	 * unset, unlike in sweepQRcode.
	 */
	@Override
	public QRcodeData sweepOrderId(Long orderId) throws Exception {
		AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(orderId);
		if (agentOrderPayWithBLOBs != null) {
			QRcodeData qRcodeData = new QRcodeData();
			qRcodeData.setMerchant(merchantMapper.selectByPrimaryKey(agentOrderPayWithBLOBs.getMerchantId()));
			qRcodeData.setAmount(agentOrderPayWithBLOBs.getAmount());
			return qRcodeData;
		} else {
			throw new ArgumentFormatWrongException("订单信息异常");
		}

	}

	/**
	 * Goes from store user to merchant, then returns that merchant's fixed reward fees in the
	 * order the mapper returns them.
	 */
	@Override
	public List<BigDecimal> getAgentRewardFixationList(Long id) throws Exception {
		List<BigDecimal> bigDecimals = null;
		AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(id);
		if (agentStoreUser == null) {
			throw new RewardInfoNotExistsException();
		}
		AgentRewardFixationCriteria agentRewardFixationCriteria = new AgentRewardFixationCriteria();
		agentRewardFixationCriteria.createCriteria().andMerchantIdEqualTo(agentStoreUser.getMerchantId());
		List<AgentRewardFixation> agentRewardFixations = agentRewardFixationMapper
				.selectByExample(agentRewardFixationCriteria);
		// Only a null result throws. A merchant with no fixation rows gets an empty list back.
		if (agentRewardFixations == null) {
			throw new RewardInfoNotExistsException();
		}
		bigDecimals = new ArrayList<>();

		for (AgentRewardFixation agentRewardFixation : agentRewardFixations) {
			bigDecimals.add(agentRewardFixation.getFixationFee());
		}

		return bigDecimals;
	}

	/**
	 * The catch prints the stack trace and rethrows the same exception unchanged, so a missing row
	 * reaches callers as StoreInfoErrorException.
	 */
	@Override
	public AgentStoreUser getAgentStoreUserInfo(Long storeUserId) throws Exception {
		try {
			AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(storeUserId);
			if (agentStoreUser == null) {
				throw new StoreInfoErrorException();
			}
			return agentStoreUser;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Creates a WeChat reward order for a store user and starts the payment. The steps are:
	 * validate the user, merchant, reward setting and sub-merchant id; pick a unique order number;
	 * insert the reward order and its WeChat detail row; then call startPay with the customer's
	 * openid. Under Spring's default rules the two inserts roll back only when an unchecked
	 * exception escapes.
	 */
	@Override
	@Transactional
	public PayReturnSign spanningRewardOrder(Long storeUserId, String terminalIp, BigDecimal totalFee,
			WeixinToken weixinToken) throws Exception {
		PayReturnSign payReturnSign;
		try {
			log.info("打赏打賞....支付start...");
			AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(storeUserId);
			AgentMerchant merchant = agentStoreUser == null ? null : merchantMapper.selectByPrimaryKey(agentStoreUser.getMerchantId());
			if (agentStoreUser == null || merchant == null) {
				throw new MerchantNotExistsException();
			}
			AgentRewardSettingCriteria agentRewardSettingCriteria = new AgentRewardSettingCriteria();
			agentRewardSettingCriteria.createCriteria().andMerchantIdEqualTo(merchant.getId());
			List<AgentRewardSetting> agentRewardSettings = agentRewardSettingMapper
					.selectByExample(agentRewardSettingCriteria);
			// Exactly one reward setting row is required, because its rewardPercent is copied onto
			// the order. Zero rows or several rows throw RewardException.
			if (agentRewardSettings == null || agentRewardSettings.size() != 1) {
				throw new RewardException();
			}
			AgentRewardSetting agentRewardSetting = agentRewardSettings.get(0);
			if (merchant.getSubMchId() == null || merchant.getSubMchId().isEmpty()) {
				throw new SubMchIdNotExistsException();
			}
			String orderNumber;
			List<AgentRewardOrder> list;
			// The number is the current time as 14 digits (yyyyMMddHHmmss), then "REWARD", then
			// six random digits, 26 characters in all. The loop draws again while any reward order
			// already uses that number.
			do {
				orderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "REWARD"
						+ RandomDigital.randomOnlyNumber(6);
				AgentRewardOrderCriteria criteria = new AgentRewardOrderCriteria();
				criteria.createCriteria().andOrderNumberEqualTo(orderNumber);
				list = agentRewardOrderMapper.selectByExample(criteria);
			} while (list.size() != 0);
			AgentRewardOrder order = new AgentRewardOrder();
			order.setStoreId(agentStoreUser.getStoreId());
			order.setOrderNumber(orderNumber);
			order.setStoreUserId(storeUserId);
			order.setMerchantId(agentStoreUser.getMerchantId());
			order.setOrderAmount(totalFee);
			order.setStatus(Dictionary.PAY_WAIT);
			// Type 0 marks this WeChat path. spanningAliPayOrderForStoreUserId writes type 1 for
			// the same table.
			order.setType((byte) 0);
			order.setRewardPercent(agentRewardSetting.getRewardPercent());
			order.setCreateTime(new Date());
			log.info("生成打赏订单...");
			// order.getId() is read right after this insert, so this path relies on the mapper
			// writing the generated key back onto the object.
			agentRewardOrderMapper.insertSelective(order);
			
			// Looked up only after the reward order row is inserted. If the merchant has no single
			// WeChat ISV link, the exception leaves the transaction to undo that insert.
			MerchantWXIsvCommon isv = getWXIsv(agentStoreUser.getMerchantId());
			AgentWXRewardOrder wxPayOrder = new AgentWXRewardOrder();
			wxPayOrder.setType((byte)1);
			wxPayOrder.setRewardOrderId(order.getId());
			agentWXRewardOrderMapper.insertSelective(wxPayOrder);
			
			WeixinPay weixinPay = new WeixinPay();
			weixinPay.setBody("打赏订单");
			weixinPay.setNonceStr(RandomNum.getOrderStr());
			weixinPay.setSpbillCreateIp(terminalIp);
			weixinPay.setOutTradeNo(order.getOrderNumber());
			// Converts yuan to cents for the WeChat request: 12.34 × 100 = 1234. intValue() drops
			// any fraction, so 0.015 becomes 1.
			weixinPay.setTotalFee(String.valueOf(totalFee.multiply(BigDecimal.valueOf(100)).intValue()));

			weixinPay.setSubMchId(merchant.getSubMchId());
			weixinPay.setOpenid(weixinToken.getOpenid());
			// Tag passed to startPay to tell this reward payment apart from ordinary QR payments.
			weixinPay.setPayType("QR_reward_pay");
			weixinPay.setGoodsTag(payService.searchGoodsTagByMerchantId(merchant.getId()));
			log.info("准备发送打赏支付请求...");
			payReturnSign = WXPayPublicInterface.startPay(weixinPay, isv);
			// Attaches the internal reward order id to the signed payment parameters so the caller
			// can refer back to the order.
			payReturnSign.setOrderId(order.getId());
		} catch (Exception e) {
			throw e;
		}
		log.info("打赏支付扫码支付end...");
		return payReturnSign;
	}

	/**
	 * Handles a WeChat notification for an ordinary pay order. It finds the order by out_trade_no,
	 * verifies the signature, skips orders already marked successful, and records success or
	 * failure. It then notifies listeners and, for channel 4 orders, the merchant. The returned
	 * string is "SUCCESS" or "FAIL", and lookup or signature problems throw CallbackException.
	 */
	@Override
	@Transactional
	public String confirmOrder(WeixinPayConfirm payConfirm) throws Exception {
		String result = "SUCCESS";
		log.info("扫码支付回调start...");
		log.info("回调请求:" + payConfirm.toString());

		AgentPayOrderCriteria criteria = new AgentPayOrderCriteria();
		criteria.createCriteria().andOrderNumberEqualTo(payConfirm.getOut_trade_no());
		List<AgentPayOrderWithBLOBs> agentPayOrderWithBLOBses = agentPayOrderMapper.selectByExampleWithBLOBs(criteria);
		// Exactly one pay order must match. Zero or several matches fall through to the
		// reward-order lookup in the else branch, which always throws.
		if (agentPayOrderWithBLOBses != null && agentPayOrderWithBLOBses.size() == 1) {
			AgentPayOrderWithBLOBs order = agentPayOrderWithBLOBses.get(0);
			// The signature is checked before any write, using the key of the merchant that owns
			// the order, so a bad signature leaves the order untouched.
			if (!isSignOK(payConfirm, order.getMerchantId())) {
				log.info("回调签名验证失败...ERROR");
				throw new CallbackException("签名验证失败");
			}
			// Makes repeated notifications harmless. An order already at PAY_SUCCESS returns
			// SUCCESS with no update, no Redis message and no merchant callback.
			if (order.getStatus().equals(Dictionary.PAY_SUCCESS)) {
				return result;
			}
			if (payConfirm.getResult_code().equals("SUCCESS")) {
				String payTime = payConfirm.getTime_end();
				if (payTime != null && !payTime.isEmpty()) {
					// time_end arrives as yyyyMMddHHmmss. A parse failure is printed and ignored,
					// which leaves payTime unset on the order.
					SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						order.setPayTime(sf.parse(payTime));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// coupon_fee and cash_fee come in cents. Coupon 150 on a 10.00 order gives
				// discount 1.50 and paid-in 8.50. A missing or zero coupon makes paid-in equal to
				// the order amount. Dividing by 100 always gives an exact BigDecimal, so no
				// rounding mode is needed.
				if(payConfirm.getCoupon_fee()!=null && !payConfirm.getCoupon_fee().equals(0)){
					order.setDiscountAmount(new BigDecimal(payConfirm.getCoupon_fee().intValue()).divide(BigDecimal.valueOf(100)));
					order.setPaidInAmount(order.getOrderAmount().subtract(order.getDiscountAmount()));
				}else{
					order.setPaidInAmount(order.getOrderAmount());
				}
				// The real pay amount is set only for a non-zero cash fee. Otherwise the existing
				// column value is kept, because the update is selective.
				if(payConfirm.getCash_fee()!=null && !payConfirm.getCash_fee().equals(0)){
					order.setRealPayAmount(new BigDecimal(payConfirm.getCash_fee().intValue()).divide(BigDecimal.valueOf(100)));
				}
				log.info("更新支付成功状态...");
				order.setStatus(Dictionary.PAY_SUCCESS);
				// The selective update writes only the fields that are non-null on the object, so
				// columns this callback did not set keep their stored values.
				agentPayOrderMapper.updateByPrimaryKeySelective(order);
				MerchantWXPayOrderCommon wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(order.getId());
				wxPayOrder.setTransactionId(payConfirm.getTransaction_id());
				wxPayOrder.setReturnMsg(payConfirm.getReturn_msg());
				wxPayOrder.setOpenid(payConfirm.getOpenid());
				wxPayOrder.setIsSubscribe(payConfirm.getIs_subscribe());
				wxPayOrder.setBankType(payConfirm.getBank_type());
				// Unlike the order's discount, the detail row stores coupon and cash fees even
				// when they are 0.
				if(payConfirm.getCoupon_fee()!=null){
					wxPayOrder.setCouponFee(new BigDecimal(payConfirm.getCoupon_fee().intValue()).divide(BigDecimal.valueOf(100)));
				}
				if(payConfirm.getCash_fee()!=null){
					wxPayOrder.setCashFee(new BigDecimal(payConfirm.getCash_fee().intValue()).divide(BigDecimal.valueOf(100)));
				}
				wxPayOrder.setFeeType(payConfirm.getFee_type());
				wxPayOrder.setSubOpenid(payConfirm.getSub_openid());
				wxPayOrder.setSubIsSubscribe(payConfirm.getSub_is_subscribe());
				agentWXPayOrderMapper.updateByPrimaryKeySelective(wxPayOrder);
				// Failures in the "push" broadcast are printed and swallowed, so they neither
				// abort the callback nor undo the order update.
				try {
					// Broadcasts the full order amount as a string, not the paid-in or cash
					// amount. The type argument is passed as null.
					pushRedisTask(order.getMerchantId(),order.getMerchantUserId(),order.getStoreUserId(),order.getStoreId(),order.getOrderNumber(),order.getOrderAmount().toString(),order.getPayTime(),Constants.TradeType.PAYMENT.getCode(),null);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only requests that carry a websocket id get a reply, sent on the "java" channel
				// as {"id": websocketId, "data": {"success": "true", "data": order details}}.
				if (payConfirm.getWebsocketId() != null && !"".equals(payConfirm.getWebsocketId())) {
					try {
						MerchantUserCommon myInfo = userService.getMyInfo(order.getMerchantUserId());
						MerchantPayOrderCommon orderCommon = new MerchantPayOrderCommon();
						// Copies every same-named readable and writable property from the order.
						// The transaction id and the names from the user lookup are then added on
						// top.
						BeanUtils.copyProperties(order, orderCommon);
						orderCommon.setTransactionId(payConfirm.getTransaction_id());
						orderCommon.setRealname(myInfo.getName());
						orderCommon.setStoreName(myInfo.getStoreName());
						orderCommon.setMerchantName(myInfo.getMerchantName());
						Map<String, Object> map = new HashMap<>();
						Map<String, Object> map2 = new HashMap<>();
						map2.put("data", orderCommon);
						map.put("id", payConfirm.getWebsocketId());
						map2.put("success", "true");
						map.put("data", map2);
						String resultMsg = JSONObject.toJSONString(map);
						redisTemplate.convertAndSend("java", resultMsg);
					} catch (Exception e) {
						// A failure while building or sending the message is only logged. The
						// payment result has already been written by then.
						log.error(e.toString(), e);
					}
				}

			} else {
				// On a non-SUCCESS result_code the stored status comes from
				// Dictionary.getWXPayStatus(err_code), and the method will return "FAIL".
				result = "FAIL";
				order.setStatus(Dictionary.getWXPayStatus(payConfirm.getErr_code()));
				agentPayOrderMapper.updateByPrimaryKeySelective(order);
				// Failure reply shape: {"id": websocketId, "data": {"success": "false", "errMsg":
				// err_code_des}}.
				if (payConfirm.getWebsocketId() != null && !"".equals(payConfirm.getWebsocketId())) {
					try {
						Map<String, Object> map = new HashMap<>();
						Map<String, String> map2 = new HashMap<>();
						map.put("id", payConfirm.getWebsocketId());
						map2.put("success", "false");
						map2.put("errMsg", payConfirm.getErr_code_des());
						map.put("data", map2);
						String resultMsg = JSONObject.toJSONString(map);
						redisTemplate.convertAndSend("java", resultMsg);
					} catch (Exception e) {
						log.error(e.toString(), e);
					}

				}
			}
			//同步回调，将结果回调商户
			AgentOrderReturnBack orderReturnBack = merchantOrderReturnBackCommonMapper.getOrderReturnBackByOrderId(order.getId());
			// Only orders whose channel is 4 are reported to the merchant. The body is a
			// form-style string that always starts with code=0, and values are appended as they
			// are.
			if(order.getChannel().equals((byte) 4)){
				StringBuilder sb = new StringBuilder("code=0");
				sb.append("&out_trade_no=").append(order.getOutTradeNo());
				sb.append("&trade_id=").append(order.getOrderNumber());
				sb.append("&attach=").append(order.getAttach());
				// Maps the stored status to trade_state as follows. 0 gives 0. 1 gives 1 and adds
				// pay_time. 4 gives 2 and adds err_msg. 3 and 6 both give 3. 2 gives 4. Any other
				// status adds no trade_state at all.
				String status = order.getStatus().toString();
				switch (status) {
					case "0":
						sb.append("&trade_state=0");
						break;
					case "1":
						sb.append("&trade_state=1");
						// Reformats the pay time as yyyy-MM-dd HH:mm:ss, so status 1 needs payTime
						// to be set.
						String payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(order.getPayTime());
						sb.append("&pay_time=").append(payTime);
						break;
					case "4":
						sb.append("&trade_state=2");
						sb.append("&err_msg=").append(payConfirm.getErr_code_des());
						break;
					case "6":
						sb.append("&trade_state=3");
						break;
					case "3":
						sb.append("&trade_state=3");
						break;
					case "2":
						sb.append("&trade_state=4");
						break;
				}
				log.info("returnURL="+orderReturnBack.getReturnUrl()+"  param="+sb.toString());
				// The return-back row looked up by order id must exist for channel 4 orders, since
				// its returnUrl is the target of this POST.
				HttpService.sendPost(orderReturnBack.getReturnUrl(), sb.toString());
			}
			return result;
		} else {
			// Reached when no single pay order matches. The reward-order lookup only picks the
			// error message: both outcomes throw CallbackException, because reward orders are
			// handled by confirmRewardOrder.
			log.info("默认支付订单查找为空!,进入打赏订单查询...");
			AgentRewardOrderCriteria criteriaAgentRewardOrder = new AgentRewardOrderCriteria();
			criteriaAgentRewardOrder.createCriteria().andOrderNumberEqualTo(payConfirm.getOut_trade_no());
			List<AgentRewardOrder> agentRewardOrders = agentRewardOrderMapper.selectByExample(criteriaAgentRewardOrder);
			if (agentRewardOrders != null && agentRewardOrders.size() == 1) {
				log.info("默认订单号出现在打赏订单中...ERROR");
				throw new CallbackException("订单数据错误");
			} else {
				log.info("订单查询不到...ERROR");
				throw new CallbackException("未找到订单");
			}
		}

	}

	/**
	 * Reward-order counterpart of confirmOrder. It follows the same lookup, signature check,
	 * idempotence check and success/failure split. It records no amount breakdown, publishes
	 * nothing to Redis and makes no merchant callback.
	 */
	@Override
	@Transactional
	public String confirmRewardOrder(WeixinPayConfirm payConfirm) throws Exception {
		String result = "SUCCESS";
		log.info("打赏扫码支付回调start...");
		log.info("回调请求:" + payConfirm.toString());
		AgentRewardOrderCriteria criteria = new AgentRewardOrderCriteria();
		criteria.createCriteria().andOrderNumberEqualTo(payConfirm.getOut_trade_no());
		List<AgentRewardOrder> agentRewardOrders = agentRewardOrderMapper.selectByExample(criteria);
		if (agentRewardOrders != null && agentRewardOrders.size() == 1) {
			AgentRewardOrder order = agentRewardOrders.get(0);
			log.info("回调打赏订单:" + order);
			log.info("订单ID:" + order.getId());
			if (!isSignOK(payConfirm, order.getMerchantId())) {
				log.info("打赏回调签名验证失败...ERROR");
				throw new CallbackException("签名验证失败");
			}
			// An already-successful reward order returns SUCCESS without touching any row, so
			// duplicate notifications are harmless.
			if (order.getStatus().equals(Dictionary.PAY_SUCCESS)) {
				return result;
			}
			if (payConfirm.getResult_code().equals("SUCCESS")) {
				String payTime = payConfirm.getTime_end();
				if (payTime != null && !payTime.isEmpty()) {
					SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						order.setPayTime(sf.parse(payTime));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				log.info("更新支付成功状态...");
				order.setStatus(Dictionary.PAY_SUCCESS);
				agentRewardOrderMapper.updateByPrimaryKeySelective(order);
				MerchantWXPayOrderCommon merchantWXPayOrderCommon = merchantWXPayOrderCommonMapper.getWXrewardOrderByRewardOrderId(order.getId());
				// A fresh object holding only the id and callback fields is built, so the
				// selective update changes just those columns of the WeChat reward row.
				AgentWXRewardOrder wxPayOrder = new AgentWXRewardOrder();
				wxPayOrder.setId(merchantWXPayOrderCommon.getId());
				wxPayOrder.setTransactionId(payConfirm.getTransaction_id());
				wxPayOrder.setReturnMsg(payConfirm.getReturn_msg());
				wxPayOrder.setOpenid(payConfirm.getOpenid());
				wxPayOrder.setIsSubscribe(payConfirm.getIs_subscribe());
				wxPayOrder.setBankType(payConfirm.getBank_type());
				if(payConfirm.getCoupon_fee() != null){
					wxPayOrder.setCouponFee(new BigDecimal(payConfirm.getCoupon_fee().intValue()).divide(BigDecimal.valueOf(100)));
				}
				if(payConfirm.getCash_fee()!=null){
					wxPayOrder.setCashFee(new BigDecimal(payConfirm.getCash_fee().intValue()).divide(BigDecimal.valueOf(100)));
				}
				wxPayOrder.setFeeType(payConfirm.getFee_type());
				wxPayOrder.setSubOpenid(payConfirm.getSub_openid());
				wxPayOrder.setSubIsSubscribe(payConfirm.getSub_is_subscribe());
				agentWXRewardOrderMapper.updateByPrimaryKeySelective(wxPayOrder);
			} else {
				// Failure only updates the reward order status, taken from the error code. The
				// WeChat reward row is left as it was.
				result = "FAIL";
				order.setStatus(Dictionary.getWXPayStatus(payConfirm.getErr_code()));
				agentRewardOrderMapper.updateByPrimaryKeySelective(order);
			}
			return result;
		} else {
			// Despite the log text, there is no fallback to pay orders here. An unknown number or
			// several matches always throw.
			log.info("打赏支付订单查找为空!,进入默认订单查询...");
			throw new CallbackException("未找到订单");
		}
	}

	/**
	 * Exchanges a WeChat OAuth code for a user token. The merchant is taken from the first
	 * non-null of id (QR code), orderId and storeUserId, in that order, so passing id and orderId
	 * together uses the QR code. The merchant's WXPAY public config then provides the app id and
	 * secret.
	 */
	@Override
	public WeixinToken getToken(String code, Long id, Long orderId, Long storeUserId) throws Exception {
		if (code != null) {
			Long merchantId = null;
			if (id != null) {
				AgentQrcode agentQrcode = merchantQrcodeMapper.selectByPrimaryKey(id);
				if (agentQrcode == null) {
					throw new ArgumentFormatWrongException("二维码信息错误");
				} else {
					merchantId = agentQrcode.getMerchantId();
					log.info("查询二维码id" + merchantId);
					log.info("进入二维码支付授权");
				}
			} else if (orderId != null) {
				AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(orderId);
				log.info("订单信息:" + agentOrderPayWithBLOBs);
				if (agentOrderPayWithBLOBs == null) {
					throw new ArgumentFormatWrongException("获取订单信息错误");
				} else {
					merchantId = agentOrderPayWithBLOBs.getMerchantId();
					log.info("查询商户id" + merchantId);
					log.info("进入订单支付授权");
				}

			} else if (storeUserId != null) {
				AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(storeUserId);
				log.info("商户用户信息:" + agentStoreUser);
				if (agentStoreUser == null) {
					throw new ArgumentFormatWrongException("获取打赏商户用户信息错误");
				} else {
					merchantId = agentStoreUser.getMerchantId();
					log.info("查询商户id" + merchantId);
					log.info("进入打赏支付授权");
				}

			} else {
				throw new ArgumentFormatWrongException("参数错误,授权失败");
			}
			// The merchant id is still null only when the matched row itself carries none, which
			// ends in ArgumentFormatWrongException.
			if (merchantId != null) {
				PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(
						new PublicConfigCommand(new MerchantId(merchantId), PayEntry.WXPAY));
				MerchantWXIsvCommon wxIsv = new MerchantWXIsvCommon();
				wxIsv.setAppId(publicConfigResult.getAppId());
				wxIsv.setAppSecret(publicConfigResult.getSecret());
				log.info("APPID" + wxIsv.getAppId());
				WeixinToken weixinToken = WXPayPublicInterface.getToken(code, wxIsv);
				// A token counts as valid only when both errmsg and errcode are null. Any error
				// field coming back from the exchange is turned into ArgumentFormatWrongException.
				if (weixinToken.getErrmsg() == null && weixinToken.getErrcode() == null) {
					return weixinToken;
				} else {
					throw new ArgumentFormatWrongException("code换取Token异常");
				}
			} else {
				throw new ArgumentFormatWrongException("数据错误,授权失败");
			}
		} else {
			throw new ArgumentFormatWrongException("code为空,异常");
		}
	}

	/**
	 * Recomputes the signature and compares it case-sensitively with the one sent. If sign() fails
	 * and returns null, verification fails.
	 */
	private boolean isSignOK(WeixinPayConfirm confirm, Long merchantId) {
		String sign = sign(confirmToMap(confirm), merchantId);
		log.info("confirm:" + confirm.toString());
		log.info("sign:" + sign);
		return sign != null && sign.equals(confirm.getSign());
	}

	/**
	 * Relies on params being sorted, which the TreeMap from confirmToMap provides. The signed text
	 * is key1=v1&key2=v2&...&key=<appKey>, hashed with MD5 and upper-cased. Example: {a:"1",
	 * b:"2"} with key K signs "a=1&b=2&key=K". A failed ISV lookup returns null instead of
	 * throwing.
	 */
	private String sign(Map<String, String> params, Long merchantId) {
		StringBuilder sb = new StringBuilder();
		try {
			MerchantWXIsvCommon isv = getWXIsv(merchantId);
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
				sb.append("&");
			}
			sb.append("key=");
			sb.append(isv.getAppKey());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return DigestUtils.md5Hex(sb.toString()).toUpperCase();
	}

	/**
	 * Turns the notification into sorted name→value pairs by reflection, so Java field names are
	 * used as the signed keys. Fields that are null, the string "null", or sign are skipped, and
	 * only String and Integer values are kept. Any other such field declared on the class also
	 * becomes part of the signed text. Inherited fields are not included, since getDeclaredFields
	 * lists only this class's own fields.
	 */
	private static Map<String, String> confirmToMap(WeixinPayConfirm confirm) {
		Map<String, String> map = new TreeMap<>();
		Field fields[] = WeixinPayConfirm.class.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			try {
				Object value = field.get(confirm);
				if (value != null && !value.equals("null") && !field.getName().equals("sign")) {
					if (value instanceof String) {
						map.put(field.getName(), (String) value);
					} else if (value instanceof Integer) {
						map.put(field.getName(), String.valueOf(value));
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	/**
	 * Needs exactly one WeChat merchant link for the merchant, otherwise IllegalDataException. Its
	 * wxIsvId keys into the static Dictionary.WXIsv map, and a missing entry throws
	 * WXIsvNotExistsException.
	 */
	private MerchantWXIsvCommon getWXIsv(Long merchantId) throws Exception {
		AgentWXPayMerchantCriteria merchantWXPayMerchantCriteria = new AgentWXPayMerchantCriteria();
		merchantWXPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
		List<AgentWXPayMerchant> merchantWXPayMerchants = merchantWXPayMerchantMapper
				.selectByExample(merchantWXPayMerchantCriteria);
		if (merchantWXPayMerchants == null || merchantWXPayMerchants.size() != 1) {
			log.info("拿取微信配置...ERROR");
			throw new IllegalDataException();
		}
		AgentWXPayMerchant merchantWXPayMerchant = merchantWXPayMerchants.get(0);
		Long key = merchantWXPayMerchant.getWxIsvId();
		log.info("拿取微信配置...Key：" + key);
		MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(key);
		if (merchantWXIsvCommon == null) {
			throw new WXIsvNotExistsException();
		}
		return merchantWXIsvCommon;
	}

	/**
	 * Checks the Alipay contract row and returns the ISV config from Dictionary.AliIsv. Only
	 * status 5 or 9 passes. A missing row throws org.jdom.IllegalDataException, a different class
	 * from the imported IllegalDataException.
	 */
	@Deprecated
	private AgentAliIsvCommon getAliIsv(AgentAliPayMerchant agentAliPayMerchant) throws BaseException {
		if (agentAliPayMerchant == null){
			log.info("拿取支付宝配置...ERROR，未获取到签约信息");
			throw new org.jdom.IllegalDataException("未签约支付宝，请完成签约后再试");
		}
		if (agentAliPayMerchant.getStatus() != (byte) 5 && agentAliPayMerchant.getStatus() != (byte) 9) {
			log.info("商户授权失败或门店审核未通过...");
			throw new AliPayStatusException();
		}
		Long key = agentAliPayMerchant.getAliIsvId();
		log.info("拿取支付宝配置...Key：" + key);
		AgentAliIsvCommon agentAliIsvCommon = Dictionary.AliIsv.get(key);
		if (agentAliIsvCommon == null) {
			throw new AliIsvNotExistsException();
		}
		return agentAliIsvCommon;
	}

	/**
	 * Alipay counterpart of spanningRewardOrder. It requires an app auth token and exactly one
	 * reward setting, gets the ISV via payService.getAliIsv, inserts a type 1 reward order and an
	 * Ali reward detail row, then asks aliPayForQrPay for the payment string. It returns that
	 * string together with the new order number.
	 */
	@Override
	public QRpayDTO spanningAliPayOrderForStoreUserId(Long storeUserId, String subject, byte payWay, String userId,
			String note, BigDecimal totalFee) throws Exception {
		String aliString = null;
		String orderNumber;
		try {
			log.info("打赏....支付宝支付start...");
			AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(storeUserId);
			AgentMerchant merchant = agentStoreUser == null ? null : merchantMapper.selectByPrimaryKey(agentStoreUser.getMerchantId());
			if (agentStoreUser == null || merchant == null) {
				throw new MerchantNotExistsException();
			}
			// The merchant's app auth token is passed on to aliPayForQrPay, so an empty token
			// stops the order before anything is inserted.
			if (merchant.getAppAuthToken() == null || "".equals(merchant.getAppAuthToken())) {
				throw new MerchantNotExistsException("商户信息为获取auth_token错误");
			}
			Long storeId = agentStoreUser.getStoreId();
			AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper
					.selectByMerchantId(agentStoreUser.getMerchantId());
			AgentAliIsvCommon agentAliIsvCommon = payService.getAliIsv(agentAliPayMerchant);
			AgentRewardSettingCriteria agentRewardSettingCriteria = new AgentRewardSettingCriteria();
			agentRewardSettingCriteria.createCriteria().andMerchantIdEqualTo(merchant.getId());
			List<AgentRewardSetting> agentRewardSettings = agentRewardSettingMapper
					.selectByExample(agentRewardSettingCriteria);
			// Here a missing or duplicated reward setting is reported as
			// MerchantNotExistsException, not RewardException as on the WeChat path.
			if (agentRewardSettings == null || agentRewardSettings.size() != 1) {
				throw new MerchantNotExistsException();
			}
			AgentRewardSetting agentRewardSetting = agentRewardSettings.get(0);
			List<AgentRewardOrder> list;
			do {
				orderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "REWARD"
						+ RandomDigital.randomOnlyNumber(6);
				AgentRewardOrderCriteria criteria = new AgentRewardOrderCriteria();
				criteria.createCriteria().andOrderNumberEqualTo(orderNumber);
				list = agentRewardOrderMapper.selectByExample(criteria);
			} while (list.size() != 0);
			AgentRewardOrder order = new AgentRewardOrder();
			order.setStoreId(storeId);
			order.setOrderNumber(orderNumber);
			order.setStoreUserId(storeUserId);
			order.setMerchantId(agentStoreUser.getMerchantId());
			order.setOrderAmount(totalFee);
			order.setStatus(Dictionary.PAY_WAIT);
			order.setType((byte) 1);
			order.setRewardPercent(agentRewardSetting.getRewardPercent());
			order.setCreateTime(new Date());
			log.info("生成支付宝打赏订单...");
			agentRewardOrderMapper.insertSelective(order);
			
			AgentAliRewardOrderWithBLOBs aliRewardOrder = new AgentAliRewardOrderWithBLOBs();
			aliRewardOrder.setRewardOrderId(order.getId());
			agentAliRewardOrderMapper.insertSelective(aliRewardOrder);
			
			// The store's Alipay shop id and the "reward" tag go into the Alipay request together
			// with the new order number and amount.
			String shopId = payService.getALiShopId(storeId);
			aliString = alipayInterface.aliPayForQrPay(agentAliIsvCommon, merchant.getAppAuthToken(), shopId,
					order.getOrderNumber(), totalFee, subject, userId, "reward");
		} catch (Exception e) {
			log.info("支付宝打赏支付失败...");
			throw e;
		}
		log.info("支付宝打赏支付扫码支付end...");
		return new QRpayDTO(orderNumber, aliString);
	}

	/**
	 * Same merchant resolution as getToken, but it reads the ALIPAY public config and builds an
	 * Alipay ISV object from the app id, key, public key and sign type. Unlike getToken it has no
	 * null check on the resolved merchant id before building MerchantId.
	 */
	@Override
	public AlipaySystemOauthTokenResponse getAliPayInfo(String code, Long qrId, Long orderId, Long storeUserId)
			throws Exception {
		if (code != null) {
			Long merchantId = null;
			if (qrId != null) {
				AgentQrcode agentQrcode = merchantQrcodeMapper.selectByPrimaryKey(qrId);
				if (agentQrcode == null) {
					throw new ArgumentFormatWrongException("二维码信息错误");
				} else {
					merchantId = agentQrcode.getMerchantId();
					log.info("查询二维码id" + merchantId);
					log.info("进入二维码支付授权");
				}
			} else if (orderId != null) {
				AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(orderId);
				log.info("订单信息:" + agentOrderPayWithBLOBs);
				if (agentOrderPayWithBLOBs == null) {
					throw new ArgumentFormatWrongException("获取订单信息错误");
				} else {
					merchantId = agentOrderPayWithBLOBs.getMerchantId();
					log.info("查询商户id" + merchantId);
					log.info("进入订单支付授权");
				}

			} else if (storeUserId != null) {
				AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(storeUserId);
				log.info("商户用户信息:" + agentStoreUser);
				if (agentStoreUser == null) {
					throw new ArgumentFormatWrongException("获取打赏商户用户信息错误");
				} else {
					merchantId = agentStoreUser.getMerchantId();
					log.info("查询商户id" + merchantId);
					log.info("进入打赏支付授权");
				}
			} else {
				throw new ArgumentFormatWrongException("参数错误,授权失败");
			}

			PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(
					new PublicConfigCommand(new MerchantId(merchantId), PayEntry.ALIPAY));
			AgentAliIsvCommon agentAliIsvCommon = new AgentAliIsvCommon();
			agentAliIsvCommon.setAppid(publicConfigResult.getAppId());
			agentAliIsvCommon.setAliKey(publicConfigResult.getAliKey());
			agentAliIsvCommon.setPublicKey(publicConfigResult.getPublicKey());
			agentAliIsvCommon.setSignType(publicConfigResult.getSignType());

			return alipayInterface.aliPayGetToken(agentAliIsvCommon, code);
		} else {
			throw new ArgumentFormatWrongException("参数错误,授权失败");
		}
	}

	/**
	 * type 1 looks up a pay order and includes the merchant name. type 2 looks up a reward order,
	 * with no merchant name. Any other value throws. When not exactly one order matches, the
	 * result is null. type is unboxed for the comparisons, so it must be non-null.
	 */
	@Override
	public PaySuccessDTO getPayOrderForOrderNumber(String orderNumber, Byte type) throws Exception {
		PaySuccessDTO paySuccessDTO = null;
		if (type == (byte) 1) {
			AgentPayOrderCriteria agentPayOrderCriteria = new AgentPayOrderCriteria();
			agentPayOrderCriteria.createCriteria().andOrderNumberEqualTo(orderNumber);
			List<AgentPayOrder> agentPayOrderlist = agentPayOrderMapper.selectByExample(agentPayOrderCriteria);
			if (agentPayOrderlist != null && agentPayOrderlist.size() == 1) {
				AgentPayOrder agentPayOrder = agentPayOrderlist.get(0);
				AgentMerchant agentMerchant = merchantMapper.selectByPrimaryKey(agentPayOrder.getMerchantId());
				paySuccessDTO = new PaySuccessDTO(agentPayOrder.getOrderAmount(), agentPayOrder.getPayTime(),
						agentPayOrder.getOrderNumber(), agentMerchant.getName());
			}
		} else if (type == (byte) 2) {
			AgentRewardOrderCriteria agentRewardOrderCriteria = new AgentRewardOrderCriteria();
			agentRewardOrderCriteria.createCriteria().andOrderNumberEqualTo(orderNumber);
			List<AgentRewardOrder> agentRewardOrders = agentRewardOrderMapper.selectByExample(agentRewardOrderCriteria);
			if (agentRewardOrders != null && agentRewardOrders.size() == 1) {
				AgentRewardOrder agentRewardOrder = agentRewardOrders.get(0);
				paySuccessDTO = new PaySuccessDTO(agentRewardOrder.getOrderAmount(), agentRewardOrder.getPayTime(),
						agentRewardOrder.getOrderNumber(), null);
			}
		} else {
			throw new ArgumentFormatWrongException("支付成功参数错误");
		}
		return paySuccessDTO;
	}

	/**
	 * 将交易信息广播到 redis 的 push 频道
	 */
	private void pushRedisTask(Long merchantId, Long merchantUserId, Long storeUserId, Long storeId, String orderNumber,
			String tradeAmount, Date tradeTime, String tradeType, Byte type) {
		PushRedisInfo pushRedisInfo = new PushRedisInfo();
		pushRedisInfo.setMerchantId(merchantId);
		pushRedisInfo.setMerchantUserId(merchantUserId);
		pushRedisInfo.setStoreUserId(storeUserId);
		pushRedisInfo.setStoreId(storeId);
		pushRedisInfo.setOrderNumber(orderNumber);
		pushRedisInfo.setTradeAmount(tradeAmount);
		pushRedisInfo.setTradeTime(tradeTime);
		pushRedisInfo.setTradeType(tradeType);
		pushRedisInfo.setType(type);
		log.info("redis准备广播，广播的数据pushRedisInfo=" + pushRedisInfo.toString());
		// The payload is serialized with fastjson and published on "push". Exceptions propagate to
		// the caller, and confirmOrder catches them there.
		redisTemplate.convertAndSend("push",JSONObject.toJSONString(pushRedisInfo));
		log.info("redis广播出去了");

	}

}
