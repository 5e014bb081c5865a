/*
 * Carries out in-store payments, QR and H5 payment links, refunds, reversals and order refreshes
 * for merchant staff, over WeChat Pay and Alipay. A request is resolved from the user id to the
 * merchant and store, a pay order row is created or reused, and orderPayExec routes it by the
 * order's type byte (0 for WeChat, 1 for Alipay) to a helper. Each helper loads the provider
 * configuration, writes a provider-specific side row keyed by the pay order id, calls the gateway
 * and copies amounts and status back. Refund and reversal entry points check that the caller owns
 * the order before they send anything. After a successful payment or refund, a JSON notice is
 * published on the Redis channel "push".
 */
package com.brivinia.merchant.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.domain.AlipayTradePayModel;
import com.alipay.api.domain.AlipayTradeQueryModel;
import com.alipay.api.domain.AlipayTradeRefundModel;
import com.alipay.api.domain.ExtendParams;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.response.AlipayTradeQueryResponse;
import com.alipay.api.response.AlipayTradeRefundResponse;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.chuangjiangx.payment.query.order.dto.merchant.order.MerchantWXPayOrderCommon;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.CommissionCommon;
import com.brivinia.merchant.VO.MerchantALiPayOrderCommon;
import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.PushRedisInfo;
import com.brivinia.merchant.VO.WXPayBean;
import com.brivinia.merchant.VO.pay.CreatePayH5Info;
import com.brivinia.merchant.VO.pay.CreatePayH5Result;
import com.brivinia.merchant.VO.pay.CreatePayQrcodeInfo;
import com.brivinia.merchant.VO.pay.CreatePayQrcodeResult;
import com.brivinia.merchant.common.Constants;
import com.brivinia.merchant.common.DateUtils;
import com.brivinia.merchant.common.RandomDigital;
import com.brivinia.merchant.dao.AgentAliPayMerchantCommonMapper;
import com.brivinia.merchant.dao.MerchantALiPayOrderCommonMapper;
import com.brivinia.merchant.dao.MerchantPayOrderCommonMapper;
import com.brivinia.merchant.dao.MerchantWXPayOrderCommonMapper;
import com.brivinia.merchant.sal.AlipayInterface;
import com.brivinia.merchant.sal.WXPayInterface;
import com.brivinia.merchant.service.HaiPayService;
import com.brivinia.merchant.service.PayService;
import com.brivinia.merchant.service.exception.AliIsvNotExistsException;
import com.brivinia.merchant.service.exception.AliPayStatusException;
import com.brivinia.merchant.service.exception.AppAuthTokenNoteExistsException;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.IllegalDataException;
import com.brivinia.merchant.service.exception.NotSameOrderException;
import com.brivinia.merchant.service.exception.OrderPaySuccessExistsException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.PayFailedException;
import com.brivinia.merchant.service.exception.PayParameterException;
import com.brivinia.merchant.service.exception.PayQueryException;
import com.brivinia.merchant.service.exception.RefundFailedException;
import com.brivinia.merchant.service.exception.ReverseFailedException;
import com.brivinia.merchant.service.exception.SubMchIdNotExistsException;
import com.brivinia.merchant.service.exception.WXIsvNotExistsException;
import com.brivinia.partner.platform.dao.AgentAliRefundOrderMapper;
import com.brivinia.partner.platform.dao.AgentAlipayOrderMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentPayOrderMapper;
import com.brivinia.partner.platform.dao.AgentRefundOrderMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentWXPayGoodsTagMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.dao.AgentWXPayOrderMapper;
import com.brivinia.partner.platform.dao.AgentWXRefundOrderMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliRefundOrder;
import com.brivinia.partner.platform.model.AgentAlipayOrderCriteria;
import com.brivinia.partner.platform.model.AgentAlipayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentPayOrder;
import com.brivinia.partner.platform.model.AgentPayOrderCriteria;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentRefundOrder;
import com.brivinia.partner.platform.model.AgentRefundOrderCriteria;
import com.brivinia.partner.platform.model.AgentStore;
import com.brivinia.partner.platform.model.AgentWXPayGoodsTag;
import com.brivinia.partner.platform.model.AgentWXPayGoodsTagCriteria;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentWXPayOrder;
import com.brivinia.partner.platform.model.AgentWXRefundOrder;
import com.brivinia.partner.platform.service.exception.BaseException;
import com.brivinia.weixin.pay.protocol.MicropayReq;
import com.brivinia.weixin.pay.protocol.MicropayResp;
import com.brivinia.weixin.pay.protocol.OrderqueryResp;
import com.brivinia.weixin.pay.protocol.RefundQueryResp;
import com.brivinia.weixin.pay.protocol.RefundResp;
import com.brivinia.weixin.pay.protocol.ReverseResp;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PayServiceImpl implements PayService{

    /**
     * Every log line in this class goes to the logger named "PAY", not to a class-named logger.
     */
    private static final Logger log = LoggerFactory.getLogger("PAY");

    /**
     * Base of the link returned by generateOrders; the new order's id is appended to it as
     * "orderId=<id>".
     */
    @Value("${wxPay.commitUrl}")
    private String commitUrl;
    
    /**
     * Shared prefix of the links built by createPayQrcode and createPayH5, so it must already end
     * where a query parameter can begin (for example with "?" or "&").
     */
    @Value("${create.pay.qrcode.redirectURL}")
    private String createPayQrcodeRedirectURL;
    
    @Autowired
    private UserService userService;
    
    @Autowired
    private WXPayInterface wxPayInterface;
    
    @Autowired
    private AlipayInterface aliPayInterface;
    
    /**
     * Mapper for the main pay order table. The provider-specific side tables below all point back
     * to these rows through their orderId field.
     */
    @Autowired
    private AgentPayOrderMapper merchantPayOrderMapper;
    @Autowired
    private AgentMerchantMapper merchantMapper;
    
    @Autowired
    private AgentWXPayOrderMapper merchantWXPayOrderMapper;
    /**
     * Custom query mapper that finds the WeChat side row of a pay order and reads the agent's
     * commission rate for a merchant.
     */
    @Autowired
    private MerchantWXPayOrderCommonMapper merchantWXPayOrderCommonMapper;
    
    @Autowired
    private AgentWXRefundOrderMapper merchantWXRefundOrderMapper;
    
    @Autowired
    private AgentRefundOrderMapper merchantRefundOrderMapper;
    
    @Autowired
    private AgentMerchantUserMapper merchantUserMapper;
    
    /**
     * Same mapper type as agentAlipayOrderMapper below. This field is used to update and insert
     * Alipay side rows, and the other one is used to select them.
     */
    @Autowired
    private AgentAlipayOrderMapper merchantALiPayOrderMapper;
    
    @Autowired
    private MerchantALiPayOrderCommonMapper merchantALiPayOrderCommonMapper;
    
    @Autowired
    private AgentAliRefundOrderMapper merchantALiRefundOrderMapper;
    
    @Autowired
    private AgentWXPayMerchantMapper merchantWXPayMerchantMapper;

    @Autowired
    private AgentStoreMapper agentStoreMapper;

    @Autowired
	private AgentAliPayMerchantCommonMapper agentAliPayMerchantCommonMapper;
    
    @Autowired
    private HaiPayService haiPayService;
    
    @Autowired
	private MerchantPayOrderCommonMapper merchantPayOrderCommonMapper;

    @Autowired
	private AgentAlipayOrderMapper agentAlipayOrderMapper;

    @Autowired
 	private AgentWXPayGoodsTagMapper agentWXPayGoodsTagMapper;
    
    /**
     * Used only to publish payment and refund notices through Redis pub/sub in pushRedisTask.
     */
    @Autowired
    private RedisTemplate redisTemplate;
    
	/**
	 * 条码支付
	 */
	@Override
    public MerchantPayOrderCommon wxPay(Long userId,String body, String detail, BigDecimal totalFee,
    		String deviceInfo,String feeType,String goodsTag, String authCode, Integer payType,Integer channel,
    		BigDecimal discountableAmount,String attach,Byte payWay,String out_trade_no)throws Exception{

    	
		// Filled by the payment helper only when the payment succeeds; on failure the helper
		// throws before anything is copied into it.
		MerchantPayOrderCommon result = new MerchantPayOrderCommon();
		// The user record comes back as the privileges-module type. It is copied property by
		// property into the merchant VO type, because every helper below takes the VO.
		MerchantUserCommon myInfo = userService.getMyInfo(userId);
		com.brivinia.merchant.VO.MerchantUserCommon merchantUserCommon = new com.brivinia.merchant.VO.MerchantUserCommon();
		BeanUtils.copyProperties(myInfo, merchantUserCommon);
		log.info("准备付款...");		
		log.info("查询商户的子商户号...");
		// The merchant row supplies the WeChat sub-merchant id, the Alipay app auth token,
		// commission limits and the goods description used as the order body.
		AgentMerchant merchant = merchantMapper.selectByPrimaryKey(myInfo.getMerchantId());
		if(merchant==null){
			throw new PayParameterException("商户不存在...");
		}
		
		AgentPayOrderWithBLOBs order = null;
		// A caller-supplied out_trade_no makes the call repeatable: the same merchant sending the
		// same external number reuses the existing pay order instead of creating a second one.
		if(out_trade_no!=null){
			log.info("查询第三方API订单...");
			order = merchantPayOrderCommonMapper.selectOrderByOutTradeNoAndMerchantId(out_trade_no,myInfo.getMerchantId());
		} 
		
		// A new order is inserted with status PAY_WAIT before any gateway call, so a failed
		// payment still leaves a row that is later marked PAY_FAILD.
		if(order==null){
			order = new AgentPayOrderWithBLOBs();
			insertPayOrder(order, merchantUserCommon, merchant, body, detail, totalFee, payType, channel, discountableAmount, attach, payWay, out_trade_no, null);
		}else{
			// A reused order must match the new request field by field: amount, pay type, computed
			// body, detail, channel, discountable amount (null counts as 0) and pay way. If any
			// differ, NotSameOrderException is thrown, so one external number can never stand for
			// two different payments. For example, a retry with totalFee 10.00 against a stored
			// order of 10.0 passes, because compareTo ignores scale.
			if(order.getOrderAmount().compareTo(totalFee)!=0||
					   !order.getType().equals(payType.byteValue())||
					   !order.getOrderBody().equals(getOrderBody(body, merchant, merchantUserCommon))||
					   !java.util.Objects.equals(order.getOrderDetail(), detail)||
					   !order.getChannel().equals(channel.byteValue())||
					   order.getDiscountableAmount().compareTo(discountableAmount==null?new BigDecimal(0):discountableAmount)!=0||
					   !java.util.Objects.equals(order.getPayWay(), payWay)){
				throw new NotSameOrderException();
			}
		     // A matching order that is not yet paid, for example PAY_WAIT or PAY_FAILD, is sent
		     // to the gateway again under its existing order number. Only an order that is already
		     // paid is refused.
		     if(order.getStatus().equals(Dictionary.PAY_SUCCESS)){
		    	 throw new  OrderPaySuccessExistsException();
		     }
		}
		
		// Throws on any payment failure, so the push below happens only after this returns
		// normally.
		orderPayExec(result, order, merchantUserCommon, merchant,deviceInfo, goodsTag, authCode);
		
		// Publishing the notice is best effort: any exception here is printed and ignored, and the
		// paid result is still returned.
		try {
			result.setRealname(myInfo.getName());
			result.setStoreName(myInfo.getStoreName());
			result.setMerchantName(myInfo.getMerchantName());
			// A missing user type is sent as 0 in the notice rather than as null.
			Byte userType = myInfo.getType()==null?(byte)0:myInfo.getType();
			pushRedisTask(myInfo.getMerchantId(),myInfo.getId(),order.getStoreUserId(),order.getStoreId(),order.getOrderNumber(),order.getOrderAmount().toPlainString(),order.getPayTime(),Constants.TradeType.PAYMENT.getCode(),userType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result; 
    	
    }
    
    
	/**
	 * 支付
	 * 调用支付接口
	 * @throws Exception 
	 */
	private void orderPayExec(MerchantPayOrderCommon result,AgentPayOrderWithBLOBs order,
			com.brivinia.merchant.VO.MerchantUserCommon myInfo,AgentMerchant merchant,String deviceInfo,String goodsTag,
			String authCode) throws BaseException{
		log.info("订单id="+order.getId());
		// The order's type byte picks the provider: 0 goes to WeChat, 1 to Alipay, and any other
		// value is rejected before a gateway is contacted.
		if(order.getType().equals((byte)0)){
			createWXPayOrder(result, myInfo, order, merchant, deviceInfo, goodsTag, authCode);
		}else if(order.getType().equals((byte)1)){
			createAliPayOrder(result, myInfo, order, merchant, deviceInfo, goodsTag, authCode);
		}else{
			throw new PayParameterException("支付方式有误");
		}
	}
	
	/**
	 * 生成支付订单
	 * @param order
	 * @param myInfo
	 */
	@Override
	public void insertPayOrder(AgentPayOrderWithBLOBs order,com.brivinia.merchant.VO.MerchantUserCommon myInfo,AgentMerchant merchant,String body, String detail, BigDecimal totalFee,
    		Integer payType,Integer channel,BigDecimal discountableAmount,String attach,Byte payWay,String out_trade_no,String note){
		// Callers pass in an empty order object and this method fills it in and inserts it. The
		// pay-type helpers later read order.getId() from the same object to link their side rows.
		String orderNumber;
		List<AgentPayOrder> list;
		// The number is a yyyyMMddHHmmss timestamp with RandomDigital.randomOnlyNumber(10)
		// appended. It is regenerated until no existing pay order has it, which costs one select
		// per attempt.
		do{
			orderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+RandomDigital.randomOnlyNumber(10);
			AgentPayOrderCriteria criteria = new AgentPayOrderCriteria();
			criteria.createCriteria().andOrderNumberEqualTo(orderNumber);
			list = merchantPayOrderMapper.selectByExample(criteria);
		}while(list.size()!=0);
		order.setOrderNumber(orderNumber);
		order.setOutTradeNo(out_trade_no);
		order.setMerchantUserId(myInfo.getId());
		order.setStoreUserId(myInfo.getStoreUserId());
		order.setStoreId(myInfo.getStoreId());
		order.setMerchantId(myInfo.getMerchantId());
		
		order.setOrderAmount(totalFee);
		order.setAttach(attach == null?"":attach);
		// Null attach and null discountable amount are stored as "" and 0, the same defaults wxPay
		// uses when it compares a reused order.
		order.setDiscountableAmount(discountableAmount==null?new BigDecimal(0):discountableAmount);
		order.setPayWay(payWay);
		order.setStatus(Dictionary.PAY_WAIT);
		order.setOrderDetail(detail);
		order.setCreateTime(new Date());
		order.setType(payType.byteValue());
		order.setChannel(channel.byteValue());
		// The body goes through getOrderBody, so an empty body is replaced by the store or
		// merchant description. The duplicate check in wxPay compares against this computed value,
		// not the raw input.
		order.setOrderBody(getOrderBody(body, merchant, myInfo));
		order.setNote(note);
		log.info("生成订单...");
		merchantPayOrderMapper.insertSelective(order);
		
	}
	
	/**
	 * 获取微信支付信息
	 * @throws Exception 
	 */
	@Override
	public MerchantWXIsvCommon getWXIsv(Long merchantId) throws BaseException{
		// Looks up the merchant's WeChat binding rows. The configuration itself comes from the
		// in-memory map Dictionary.WXIsv, keyed by the binding's wxIsvId.
		AgentWXPayMerchantCriteria merchantWXPayMerchantCriteria = new AgentWXPayMerchantCriteria();
		merchantWXPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
		List<AgentWXPayMerchant> merchantWXPayMerchants = merchantWXPayMerchantMapper.selectByExample(merchantWXPayMerchantCriteria);
		// Exactly one binding row is accepted. Zero rows or two or more rows both fall through to
		// IllegalDataException.
		if(merchantWXPayMerchants.size() == 1){
			
			AgentWXPayMerchant merchantWXPayMerchant = merchantWXPayMerchants.get(0);
			
			Long key = merchantWXPayMerchant.getWxIsvId();
			 
			log.info("拿取微信配置...Key："+key);
			
			// A binding whose wxIsvId has no entry in the map fails with WXIsvNotExistsException
			// instead of returning null.
			MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(key);
			
			if(merchantWXIsvCommon==null){
				throw new WXIsvNotExistsException();
			}
			
			return merchantWXIsvCommon;
			
			
		}
		log.info("拿取微信配置...ERROR");
		throw new IllegalDataException();
	}
	
	@Override
	public CreatePayQrcodeResult createPayQrcode(Long userId,CreatePayQrcodeInfo createPayQrcodeInfo,String id,Long memberId,Long mbrRechargeRuleId)
		throws BaseException {
		// Nothing is written here. The link only carries its own expiry: the current time moved by
		// DateUtils.dateOperation(15, "minute", ...), sent as epoch milliseconds in endTime and
		// returned formatted as yyyy-MM-dd HH:mm:ss.
		Date endDate = DateUtils.dateOperation(15, "minute", new Date());
		long endTimeMillis = endDate.getTime();
		// userId, totalFee, channel and endTime are always present. memberId, storedRulesId and id
		// are added only when present, with id skipped when empty as well as when null.
		String url = createPayQrcodeRedirectURL+"userId="+userId+"&totalFee="+createPayQrcodeInfo.getTotalFee()+"&channel="+createPayQrcodeInfo.getChannel()+"&endTime="+endTimeMillis;
		
		if(memberId!=null){
			url = url+"&memberId="+memberId;
		}
		
		if(mbrRechargeRuleId!=null){
			url = url+"&storedRulesId="+mbrRechargeRuleId;
		}
		if(id!=null&&!"".equals(id))
			url = url+"&id="+id;
		log.debug("二维码支付跳转链接：{}", url);
		String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endDate);
		return new CreatePayQrcodeResult(url,endTime);
	}
	
	@Override
	public CreatePayH5Result createPayH5(CreatePayH5Info info,Long memberId,Long storedRulesId){
		Date endDate = DateUtils.dateOperation(15, "minute", new Date());
		long endTimeMillis = endDate.getTime();
		// Unlike createPayQrcode, memberId and storedRulesId are appended unconditionally, so a
		// null value shows up in the URL as the text "null". The link uses the same redirect
		// prefix as the QR code.
		String url = createPayQrcodeRedirectURL+"userId="+info.getUserId()+"&totalFee="+info.getTotalFee()+"&channel="+info.getChannel()+"&endTime="+endTimeMillis+"&memberId="+memberId
				+ "&storedRulesId=" + storedRulesId;
		log.debug("H5支付跳转链接：{}", url);
		String endTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(endDate);
		return new CreatePayH5Result(url,endTime);
	}
	
	/**
	 * 支付宝支付
	 * @param myInfo
	 * @param order
	 * @throws Exception 
	 */
	private void createAliPayOrder(MerchantPayOrderCommon result ,com.brivinia.merchant.VO.MerchantUserCommon myInfo,AgentPayOrderWithBLOBs order,
			AgentMerchant merchant,String deviceInfo,String goodsTag,String authCode) throws BaseException{
		// Only BaseException subclasses are logged and rethrown from this block.
		try {
			
			// A merchant with no Alipay app auth token is refused before any lookup or gateway
			// call.
			if(merchant.getAppAuthToken()==null||merchant.getAppAuthToken().isEmpty()){
				log.info("merchant_id:"+merchant.getId()+"  未授权...");
				throw new AppAuthTokenNoteExistsException();
			}
			
			AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(merchant.getId());
			
			// getAliIsv throws when the merchant has no Alipay signing row, its pay status is not
			// 1, or its ISV id is missing from Dictionary.AliIsv.
			AgentAliIsvCommon agentAliIsvCommon = getAliIsv(agentAliPayMerchant);
			
			//查询订单信息
			AgentAlipayOrderCriteria criteria = new AgentAlipayOrderCriteria();
			criteria.createCriteria().andOrderIdEqualTo(order.getId());
			// Reuses the Alipay side row from an earlier attempt on the same pay order, so a
			// retried out_trade_no does not insert a second one. Only the first row found is used.
			List<AgentAlipayOrderWithBLOBs> aliPayOrders = agentAlipayOrderMapper.selectByExampleWithBLOBs(criteria);
			AgentAlipayOrderWithBLOBs aliPayOrder;
			if(aliPayOrders!=null&&aliPayOrders.size()>0){
				aliPayOrder = aliPayOrders.get(0);
			}else{
				aliPayOrder = new AgentAlipayOrderWithBLOBs();
				insertAliPayOrder(order, aliPayOrder, merchant, agentAliIsvCommon);
			}
			
			// The store's Alipay shop id, or null when the user has no store (id null or 0) or the
			// store has none.
			String shopId = getALiShopId(myInfo.getStoreId());
			
			// The response is read as a trade query result: only its trade status and amount
			// fields decide the outcome.
			AlipayTradeQueryResponse alipayTradeQueryResponse = sendAliPay(order, myInfo, merchant, agentAliIsvCommon, shopId, authCode);
			
			if(alipayTradeQueryResponse==null){
				log.info("支付失败...  alipayTradeQueryResponse  is  null...");
				throw new PayFailedException(order.getOrderNumber());
			}
			// Any status other than TRADE_SUCCESS, including a null one, marks the pay order
			// PAY_FAILD in the database before OtherException carries the gateway's sub message
			// and the order number.
			if(alipayTradeQueryResponse.getTradeStatus()==null||!alipayTradeQueryResponse.getTradeStatus().equals("TRADE_SUCCESS")){
				order.setStatus(Dictionary.PAY_FAILD);
				merchantPayOrderMapper.updateByPrimaryKeySelective(order);
				throw new OtherException(alipayTradeQueryResponse.getSubMsg(),order.getOrderNumber());
			}else{
				// Alipay returns amounts as yuan strings, so they are parsed directly without the
				// fen-to-yuan division used for WeChat. Empty or missing values leave the stored
				// amount as it was.
				if(alipayTradeQueryResponse.getBuyerPayAmount()!=null&&!alipayTradeQueryResponse.getBuyerPayAmount().isEmpty()){
					order.setRealPayAmount(new BigDecimal(alipayTradeQueryResponse.getBuyerPayAmount()));
				}
				if(alipayTradeQueryResponse.getReceiptAmount()!=null&&!alipayTradeQueryResponse.getReceiptAmount().isEmpty()){
					order.setPaidInAmount(new BigDecimal(alipayTradeQueryResponse.getReceiptAmount()));
				}
				
				// Discount is order amount minus what the buyer paid. For example, an order of
				// 10.00 with buyer_pay_amount 9.00 stores a discount of 1.00.
				order.setDiscountAmount(order.getOrderAmount().subtract(order.getRealPayAmount()));
				
				order.setPayTime(new Date());
				order.setStatus(Dictionary.PAY_SUCCESS);
				log.info("修改订单状态...");
				merchantPayOrderMapper.updateByPrimaryKeySelective(order);
				// The main order is saved before the Alipay side row, and both saves happen only
				// on success.
				updateALiPayOrder(aliPayOrder, alipayTradeQueryResponse);
				// Copies the saved order's fields into the result by property name, then adds the
				// Alipay trade number, which the order row does not hold.
				BeanUtils.copyProperties(order, result);
				result.setTradeNo(alipayTradeQueryResponse.getTradeNo());
			}
			
		} catch (BaseException e) {
			log.info("支付宝支付失败...");
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * 修改支付宝订单信息
	 * @param aliPayOrder
	 * @param alipayTradeQueryResponse
	 */
	private void updateALiPayOrder(
			AgentAlipayOrderWithBLOBs aliPayOrder,
			AlipayTradeQueryResponse alipayTradeQueryResponse) {
		aliPayOrder.setTradeNo(alipayTradeQueryResponse.getTradeNo());
		aliPayOrder.setStoreName(alipayTradeQueryResponse.getStoreName());
		aliPayOrder.setDiscountGoodsDetail(alipayTradeQueryResponse.getDiscountGoodsDetail());
		// The fund bill list is stored as a Gson JSON string rather than as separate columns.
		aliPayOrder.setFundBillList(new Gson().toJson(alipayTradeQueryResponse.getFundBillList()));
		aliPayOrder.setBuyerLogonId(alipayTradeQueryResponse.getBuyerLogonId());
		aliPayOrder.setBuyerUserId(alipayTradeQueryResponse.getBuyerUserId());
		// Each amount arrives as a yuan string and is parsed only when non-empty, so a missing
		// value leaves the column as it was.
		if(alipayTradeQueryResponse.getBuyerPayAmount()!=null&&!alipayTradeQueryResponse.getBuyerPayAmount().isEmpty()){
			aliPayOrder.setBuyerPayAmount(new BigDecimal(alipayTradeQueryResponse.getBuyerPayAmount()));
		}
		if(alipayTradeQueryResponse.getInvoiceAmount()!=null&&!alipayTradeQueryResponse.getInvoiceAmount().isEmpty()){
			aliPayOrder.setInvoiceAmount(new BigDecimal(alipayTradeQueryResponse.getInvoiceAmount()));
		}
		if(alipayTradeQueryResponse.getPointAmount()!=null&&!alipayTradeQueryResponse.getPointAmount().isEmpty()){
			aliPayOrder.setPointAmount(new BigDecimal(alipayTradeQueryResponse.getPointAmount()));
		}
		if(alipayTradeQueryResponse.getReceiptAmount()!=null&&!alipayTradeQueryResponse.getReceiptAmount().isEmpty()){
			aliPayOrder.setReceiptAmount(new BigDecimal(alipayTradeQueryResponse.getReceiptAmount()));
		}
		if(alipayTradeQueryResponse.getTotalAmount()!=null&&!alipayTradeQueryResponse.getTotalAmount().isEmpty()){
			aliPayOrder.setTotalAmount(new BigDecimal(alipayTradeQueryResponse.getTotalAmount()));
		}
		log.info("保存支付宝支付信息...");
		// The selective update writes only non-null fields. Values not returned this time keep
		// their earlier contents.
		merchantALiPayOrderMapper.updateByPrimaryKeySelective(aliPayOrder);
	}


	/**
	 * 发送支付宝支付请求
	 * @param order
	 * @param myInfo
	 * @param merchant
	 * @param agentAliIsvCommon
	 * @return
	 */
	private AlipayTradeQueryResponse sendAliPay(AgentPayOrderWithBLOBs order,
			com.brivinia.merchant.VO.MerchantUserCommon myInfo, AgentMerchant merchant,
			AgentAliIsvCommon agentAliIsvCommon, String shopId,String authCode) {
		// The request uses the pay order number as out_trade_no, so repeating a payment for the
		// same order sends the same number to Alipay.
		AlipayTradePayModel model = new AlipayTradePayModel();
		model.setAuthCode(authCode);
		model.setOutTradeNo(order.getOrderNumber());
		model.setTotalAmount(String.valueOf(order.getOrderAmount()));
		model.setOperatorId(myInfo.getId().toString());
		// The bar_code scene with the buyer's auth code makes this a scanned-code payment, and the
		// "1m" timeout gives the trade one minute to complete.
		model.setScene("bar_code");
		model.setTimeoutExpress("1m");
		model.setSubject(order.getOrderBody());
		model.setBody(order.getOrderBody());
		ExtendParams extendParams = new ExtendParams();
		// The ISV's pid is sent as the system service provider id, and the store's shop id may be
		// null.
		extendParams.setSysServiceProviderId(agentAliIsvCommon.getPid());
		model.setAlipayStoreId(shopId);
		model.setExtendParams(extendParams);
		log.info("发送支付宝支付请求...");
		// The model is serialised with JSONWriter and sent with the merchant's app auth token and
		// the ISV configuration, which together select the account the trade runs under.
		return aliPayInterface.tradePay(new JSONWriter().write(model,true),merchant.getAppAuthToken(),agentAliIsvCommon);
		
	}


	/**
	 * 添加支付宝支付信息
	 * @param order
	 * @param aliPayOrder
	 * @param merchant
	 * @param agentAliIsvCommon
	 * @throws Exception 
	 */
	@Override
	public void insertAliPayOrder(AgentPayOrderWithBLOBs order,
			AgentAlipayOrderWithBLOBs aliPayOrder, AgentMerchant merchant,
			AgentAliIsvCommon agentAliIsvCommon) throws BaseException {
		// Reads the agent's commission rate for this merchant. HaiPayService then derives the
		// order's commission split from that rate, the ISV rate (sent as -1 when null) and the
		// merchant's Alipay limit.
		Double prorata = merchantALiPayOrderCommonMapper.getAgentProrataByMerchantId(merchant.getId());
		CommissionCommon commissionCommon = haiPayService.getCommissionCommon(prorata, agentAliIsvCommon.getProrata()==null?-1:agentAliIsvCommon.getProrata().doubleValue(), merchant.getAliProraraLimit(), agentAliIsvCommon.getProrata());
		aliPayOrder.setProrata(commissionCommon.getProrata());
		aliPayOrder.setSubProrata(commissionCommon.getSubProrata());
		// A merchant limit of -1 means none is set, so the ISV's rate is stored as the limit. For
		// example, a merchant limit of -1 with an ISV rate of 0.38 stores 0.38, while a merchant
		// limit of 0.30 stores 0.30.
		aliPayOrder.setProrataLimit(merchant.getAliProraraLimit().doubleValue()==-1?agentAliIsvCommon.getProrata():merchant.getAliProraraLimit());
		aliPayOrder.setOrderId(order.getId());
		merchantALiPayOrderMapper.insertSelective(aliPayOrder);
	}


	/**
	 * 微信支付
	 * @param myInfo
	 * @param order
	 * @throws Exception 
	 */
	private void createWXPayOrder(MerchantPayOrderCommon result ,com.brivinia.merchant.VO.MerchantUserCommon myInfo,AgentPayOrderWithBLOBs order,AgentMerchant merchant
			,String deviceInfo,String goodsTag,String authCode) throws BaseException{
		
		// The WeChat configuration is resolved before the sub-merchant check, so a bad binding
		// fails first with IllegalDataException or WXIsvNotExistsException.
		MerchantWXIsvCommon merchantWXIsvCommon = getWXIsv(myInfo.getMerchantId());
		
		// The sub-merchant id is what WeChat charges against, so a merchant without one is refused
		// before any side row is written.
		if(merchant.getSubMchId() == null||merchant.getSubMchId().isEmpty()){
			log.info("merchant_id:"+merchant.getId()+"  子商户号不存在...");
			throw new SubMchIdNotExistsException();
		}
		
		// An existing WeChat side row for this pay order is reused, so a retry does not insert
		// another one.
		AgentWXPayOrder wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(order.getId());
		
		if(wxPayOrder==null){
			wxPayOrder = new AgentWXPayOrder();
			
			insertWXPayOrder(order, wxPayOrder, merchant,merchantWXIsvCommon);
		}
		// When the caller gives no goods tag, the merchant's currently active tag is used. It may
		// still be null.
		if(goodsTag == null){
			goodsTag = searchGoodsTagByMerchantId(merchant.getId());
		}
		//微信支付
		MicropayResp micropayResp = sendWXPay(merchant,order,merchantWXIsvCommon,authCode,deviceInfo,goodsTag);
		
		if(micropayResp == null){
			log.info("支付失败...  micropayResp  is  null....");
			throw new PayFailedException(order.getOrderNumber());
		}
		// WeChat answers on two levels. A non-SUCCESS return_code is a communication failure
		// (message in return_msg), and a non-SUCCESS result_code is a business failure (message in
		// err_code_des). Either way the order is saved as PAY_FAILD before OtherException is
		// thrown.
		if(micropayResp.getReturn_code()!=null&&micropayResp.getReturn_code().equals("SUCCESS")){
			if(!micropayResp.getResult_code().equals("SUCCESS")){
				order.setStatus(Dictionary.PAY_FAILD);
				merchantPayOrderMapper.updateByPrimaryKeySelective(order);
				log.info("支付失败...");
				throw new OtherException(micropayResp.getErr_code_des(),order.getOrderNumber());
			}else{
				
				// coupon_fee and cash_fee are integer fen. For example, coupon_fee "150" on a
				// 10.00 order gives a discount of 1.50 and a paid-in amount of 8.50. With no
				// coupon the discount is 0 and the whole order amount counts as paid in.
				if(micropayResp.getCoupon_fee()!=null&&!micropayResp.getCoupon_fee().isEmpty()){
					order.setDiscountAmount(new BigDecimal(micropayResp.getCoupon_fee()).divide(BigDecimal.valueOf(100)));
					order.setPaidInAmount(order.getOrderAmount().subtract(order.getDiscountAmount()));
				}else{
					order.setDiscountAmount(new BigDecimal(0));
					order.setPaidInAmount(order.getOrderAmount());
				}
				
				// The buyer's cash payment, again converted from fen. When cash_fee is absent the
				// real pay amount is left as it was.
				if(micropayResp.getCash_fee()!=null&&!micropayResp.getCash_fee().isEmpty()){
					order.setRealPayAmount(new BigDecimal(micropayResp.getCash_fee()).divide(BigDecimal.valueOf(100)));
				}
				order.setPayTime(new Date());
				order.setStatus(Dictionary.PAY_SUCCESS);
				log.info("修改订单状态...");
				merchantPayOrderMapper.updateByPrimaryKeySelective(order);
				WXPayBean wxPayBean = new WXPayBean();
				// The response is copied into WXPayBean by matching property names, the same bean
				// that the refresh path fills from an order query response.
				BeanUtils.copyProperties(micropayResp, wxPayBean);
				updateWXPayOrder(wxPayOrder, wxPayBean);
				BeanUtils.copyProperties(order, result);
				result.setTransactionId(micropayResp.getTransaction_id());
			}
			
		}else{
			order.setStatus(Dictionary.PAY_FAILD);
			merchantPayOrderMapper.updateByPrimaryKeySelective(order);
			log.info("支付失败...");
			throw new OtherException(micropayResp.getReturn_msg(),order.getOrderNumber());
		}
	}
	
	
	@Override
	public String searchGoodsTagByMerchantId(Long merchantId){
		// Returns the first tag of the merchant whose start time is at or before now and whose end
		// time is at or after now. Returns null when none is active.
		String goodsTag  = null;
		AgentWXPayGoodsTagCriteria criteria = new AgentWXPayGoodsTagCriteria();
		// Both bounds compare against the current time, so a tag is active on its exact start and
		// end instants.
		criteria.createCriteria().andMerchantIdEqualTo(merchantId).
			andStartTimeLessThanOrEqualTo(new Date()).andEndTimeGreaterThanOrEqualTo(new Date());
		List<AgentWXPayGoodsTag> agentWXPayGoodsTags = agentWXPayGoodsTagMapper.selectByExample(criteria);
		if(agentWXPayGoodsTags!=null && agentWXPayGoodsTags.size() > 0){
			AgentWXPayGoodsTag agentWXPayGoodsTag  = agentWXPayGoodsTags.get(0);
			goodsTag = agentWXPayGoodsTag.getGoodsTag();
		}
		return goodsTag;
	}
	
	
	/**
	 * 添加微信支付信息
	 * @param order
	 * @param wxPayOrder
	 * @throws Exception 
	 */
	@Override
	public void insertWXPayOrder(AgentPayOrderWithBLOBs order,AgentWXPayOrder wxPayOrder, AgentMerchant merchant,
				MerchantWXIsvCommon merchantWXIsvCommon) throws BaseException{
			
			// Same commission setup as the Alipay side row, but it uses the merchant's general
			// proraraLimit, sets the side row type to 0 and records which ISV configuration was
			// used.
			Double prorata = merchantWXPayOrderCommonMapper.getAgentProrataByMerchantId(merchant.getId());
			wxPayOrder.setType((byte)0);
			CommissionCommon commissionCommon = haiPayService.getCommissionCommon(prorata, merchantWXIsvCommon.getProrata()==null?-1:merchantWXIsvCommon.getProrata().doubleValue(), merchant.getProraraLimit(), merchantWXIsvCommon.getProrata());
			wxPayOrder.setProrata(commissionCommon.getProrata());//分润
			// A merchant limit of -1 means none is set, so the ISV's rate is stored as the limit
			// instead.
			wxPayOrder.setProrataLimit(merchant.getProraraLimit().doubleValue()==-1?merchantWXIsvCommon.getProrata():merchant.getProraraLimit());//分润上限
			wxPayOrder.setOrderId(order.getId());
			wxPayOrder.setSubProrata(commissionCommon.getSubProrata());//渠道商分润
			wxPayOrder.setWxIsvId(merchantWXIsvCommon.getId());
			merchantWXPayOrderMapper.insertSelective(wxPayOrder);
			
	}
	
	/**
	 * 完善微信支付信息
	 * @param wxPayOrder
	 * @param wxPayBean
	 */
	private void updateWXPayOrder(AgentWXPayOrder wxPayOrder, WXPayBean wxPayBean) {
		wxPayOrder.setTransactionId(wxPayBean.getTransaction_id());
		wxPayOrder.setReturnMsg(wxPayBean.getReturn_msg());
		wxPayOrder.setOpenid(wxPayBean.getOpenid());
		wxPayOrder.setIsSubscribe(wxPayBean.getIs_subscribe());
		wxPayOrder.setBankType(wxPayBean.getBank_type());
		wxPayOrder.setFeeType(wxPayBean.getFee_type());
		wxPayOrder.setSubOpenid(wxPayBean.getSub_openid());
		wxPayOrder.setSubIsSubscribe(wxPayBean.getSub_is_subscribe());
		// WeChat amounts are integer fen and stored as yuan. For example, cash_fee "1234" becomes
		// 12.34. Empty or missing values leave the columns as they were.
		if(wxPayBean.getCoupon_fee()!=null&&!wxPayBean.getCoupon_fee().isEmpty()){
			wxPayOrder.setCouponFee(new BigDecimal(wxPayBean.getCoupon_fee()).divide(BigDecimal.valueOf(100)));
		}
		if(wxPayBean.getCash_fee()!=null&&!wxPayBean.getCash_fee().isEmpty()){
			wxPayOrder.setCashFee(new BigDecimal(wxPayBean.getCash_fee()).divide(BigDecimal.valueOf(100)));
		}
		log.info("保存微信支付信息...");
		merchantWXPayOrderMapper.updateByPrimaryKeySelective(wxPayOrder);
		
	}

	/**
	 * 发送微信支付请求
	 * @param order
	 * @param merchantWXIsvCommon
	 * @param authCode 
	 * @param deviceInfo 
	 * @return
	 */
	private MicropayResp sendWXPay(AgentMerchant merchant ,AgentPayOrderWithBLOBs order,
			MerchantWXIsvCommon merchantWXIsvCommon, String authCode, String deviceInfo,String goodsTag) {
		
		MicropayReq micropayReq = new MicropayReq();
		
		// The sub-merchant id and the ISV configuration passed with the request decide which
		// merchant account WeChat charges.
		micropayReq.setSub_mch_id(merchant.getSubMchId());
		micropayReq.setAuth_code(authCode);
		micropayReq.setBody(order.getOrderBody());//购买商品名称
		micropayReq.setOut_trade_no(order.getOrderNumber());
		//单位是分
		micropayReq.setTotal_fee(String.valueOf(order.getOrderAmount().multiply(BigDecimal.valueOf(100)).intValue()));
		micropayReq.setDetail(order.getOrderDetail());
		//设备号
		micropayReq.setDevice_info(deviceInfo);
		try {
			// The client IP sent to WeChat is this server's own host address. If the lookup fails
			// the field stays unset and the request is still sent.
			micropayReq.setSpbill_create_ip(InetAddress.getLocalHost().getHostAddress());
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		micropayReq.setGoods_tag(goodsTag);
		log.info("发送支付请求...");
		return wxPayInterface.wxPay(micropayReq,merchantWXIsvCommon);
	}
	
	

	/**
	 * 退款
	 * @param userId 
	 * @param id 支付订单id
	 * @param refundFee
	 * @param out_refund_no 
	 * @param password 
	 * @return refundOrderNumber 退款订单号
	 * @throws Exception 
	 */
	@Transactional(rollbackFor = Exception.class)
	public String wxPayRefundSelf(Long userId,Long id,BigDecimal refundFee,String out_refund_no, String password) throws Exception{
		// The password check runs first, before any ownership check, and reads the order by id.
		checkPassword(userId, id, password);
		
		MerchantUserCommon myInfo = userService.getMyInfo(userId);
		com.brivinia.merchant.VO.MerchantUserCommon merchantUserCommon = new com.brivinia.merchant.VO.MerchantUserCommon();
		BeanUtils.copyProperties(myInfo, merchantUserCommon);
		
		AgentMerchant merchant = merchantMapper.selectByPrimaryKey(myInfo.getMerchantId());
		
		if(merchant==null){
			throw new PayParameterException("商户不存在");
		}
		
		AgentPayOrderWithBLOBs order = merchantPayOrderMapper.selectByPrimaryKey(id);
		
		// At this level only the store user who took the payment may refund it.
		if(order==null||!myInfo.getStoreUserId().equals(order.getStoreUserId())){
			throw new PayParameterException("订单信息有误");
		}
		
		// The refund is refused if it would take the refunded total past the order amount. For
		// example, order 100, already refunded 30: a refund of 80 (total 110) is refused, while 70
		// (total 100) passes and later marks the order fully refunded.
		if(order.getOrderAmount().compareTo(order.getRefundAmount().add(refundFee))<0){
			throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
		}
		
		String refundNumber;
		// The refund goes to the provider chosen by the order's type byte, as in orderPayExec.
		if(order.getType().equals((byte)0)){
			//微信退款
			refundNumber = wxPayRefund(userId,order,merchant,merchantUserCommon,refundFee,out_refund_no);
		}else if(order.getType().equals((byte)1)){
			//支付宝退款
			refundNumber = aliPayRefund(order,merchant,merchantUserCommon,refundFee,out_refund_no);
		}else{
			throw new PayParameterException("支付方式有误");
		}
		
		return refundNumber;
		
	}
	

	@Override
	public void wxPayReverseSelfStore(Long userId,Long id) throws Exception{
		MerchantUserCommon myInfo = userService.getMyInfo(userId);
		AgentMerchant merchant = merchantMapper.selectByPrimaryKey(myInfo.getMerchantId());
		if(merchant==null){
			throw new PayParameterException("商户不存在");
		}
		
		AgentPayOrderWithBLOBs order = merchantPayOrderMapper.selectByPrimaryKey(id);
		
		// The three reversal entry points differ only in whose orders they accept: this one checks
		// the store, wxPayReverseSelf checks the store user and wxPayReverseAll checks the
		// merchant. Alipay orders pass the check but nothing is done for them.
		if(order==null||!myInfo.getStoreId().equals(order.getStoreId())){
			throw new PayParameterException("订单信息有误");
		}
		
		if(order.getType().equals((byte)0)){
			//微信撤单
			wxPayReverse(order,merchant,userId);
		}else if(order.getType().equals((byte)1)){
			//支付宝：不处理
		}else{
			throw new PayParameterException("支付方式有误");
		}
	}
	

	@Override
	public void wxPayReverseSelf(Long userId,Long id) throws Exception{
		MerchantUserCommon myInfo = userService.getMyInfo(userId);
		AgentMerchant merchant = merchantMapper.selectByPrimaryKey(myInfo.getMerchantId());
		if(merchant==null){
			throw new PayParameterException("商户不存在");
		}
		
		AgentPayOrderWithBLOBs order = merchantPayOrderMapper.selectByPrimaryKey(id);
		
		// Only orders taken by the same store user may be reversed through this entry point.
		if(order==null||!myInfo.getStoreUserId().equals(order.getStoreUserId())){
			throw new PayParameterException("订单信息有误");
		}
		
		if(order.getType().equals((byte)0)){
			//微信撤单
			wxPayReverse(order,merchant,userId);
		}else if(order.getType().equals((byte)1)){
			//支付宝：不处理
		}else{
			throw new PayParameterException("支付方式有误");
		}
	}


	@Override
	public void wxPayReverseAll(Long userId,Long id) throws Exception{
		MerchantUserCommon myInfo = userService.getMyInfo(userId);
		AgentMerchant merchant = merchantMapper.selectByPrimaryKey(myInfo.getMerchantId());
		if(merchant==null){
			throw new PayParameterException("商户不存在");
		}
		
		AgentPayOrderWithBLOBs order = merchantPayOrderMapper.selectByPrimaryKey(id);
		
		// Any order belonging to the caller's merchant may be reversed through this entry point.
		if(order==null||!myInfo.getMerchantId().equals(order.getMerchantId())){
			throw new PayParameterException("订单信息有误");
		}
		
		if(order.getType().equals((byte)0)){
			//微信撤单
			wxPayReverse(order,merchant,userId);
		}else if(order.getType().equals((byte)1)){
			//支付宝：不处理
		}else{
			throw new PayParameterException("支付方式有误");
		}
	}
	

	@Override
	public MerchantPayOrderCommon generateOrders(Long userId, BigDecimal totalFee,Byte channel) throws Exception {
		
		MerchantPayOrderCommon result = new MerchantPayOrderCommon();
		// compareTo on BigDecimal returns -1, 0 or 1, so "!= 1" rejects zero and negative amounts.
		if(totalFee==null||totalFee.compareTo(BigDecimal.ZERO)!=1){
			throw new PayParameterException("金额输入有误");
		}
		
		MerchantUserCommon myInfo = userService.getMyInfo(userId);
		
		AgentMerchant merchant = merchantMapper.selectByPrimaryKey(myInfo.getMerchantId());
		
		if(merchant==null){
			throw new PayParameterException("商户不存在");
		}
		
		// Creates a WeChat-type (type 0) PAY_WAIT order with no gateway call and returns a link
		// carrying its id. Unlike insertPayOrder, it sets no detail, attach, discountable amount
		// or out_trade_no.
		AgentPayOrderWithBLOBs order = new AgentPayOrderWithBLOBs();
		String orderNumber;
		List<AgentPayOrder> list;
		do{
			orderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+RandomDigital.randomOnlyNumber(10);
			AgentPayOrderCriteria criteria = new AgentPayOrderCriteria();
			criteria.createCriteria().andOrderNumberEqualTo(orderNumber);
			list = merchantPayOrderMapper.selectByExample(criteria);
		}while(list.size()!=0);
		order.setMerchantUserId(myInfo.getId());
		order.setStoreUserId(myInfo.getStoreUserId());
		order.setStoreId(myInfo.getStoreId());
		order.setMerchantId(myInfo.getMerchantId());
		order.setOrderAmount(totalFee);
		order.setStatus(Dictionary.PAY_WAIT);
		order.setCreateTime(new Date());
		order.setOrderNumber(orderNumber);
		order.setChannel(channel);
		order.setType((byte)0);
		com.brivinia.merchant.VO.MerchantUserCommon merchantUserCommon = new com.brivinia.merchant.VO.MerchantUserCommon();
		BeanUtils.copyProperties(myInfo, merchantUserCommon);
		order.setOrderBody(getOrderBody(null, merchant, merchantUserCommon));
		
		log.info("生成订单...");
		merchantPayOrderMapper.insertSelective(order);
		
		// The link uses order.getId(), so it depends on the insert above filling in the generated
		// key.
		String url = commitUrl+"orderId="+order.getId();
		result.setQrcodeUrl(url);
		result.setOrderNumber(orderNumber);
		
		return result;
	}

	/**
	 * 支付宝订单刷新
	 * @param order
	 * @param merchant
	 * @throws Exception 
	 */
	private void aliPayRefresh(AgentPayOrderWithBLOBs order,AgentMerchant merchant,Long userId)
																	throws  Exception{
		log.info("支付宝订单刷新start...");
		
		// A refresh needs the Alipay side row, because its trade number is sent with the order
		// number in the query.
		MerchantALiPayOrderCommon aliPayOrder = merchantALiPayOrderCommonMapper.getALiPayOrderByOrderId(order.getId());
		
		if(aliPayOrder==null){
			log.info("aliPayOrder is null...");
			throw new PayParameterException("支付宝订单不存在");
		}
		
		AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(merchant.getId());
		
		AgentAliIsvCommon agentAliIsvCommon = getAliIsv(agentAliPayMerchant);
		
		String orderNumber = order.getOrderNumber();
		
		String tradeNo = aliPayOrder.getTradeNo();
		
		AlipayTradeQueryModel model = new AlipayTradeQueryModel();
		
		model.setTradeNo(tradeNo);
		
		model.setOutTradeNo(orderNumber);
		
		log.info("查询支付宝 刷新...");
		// The query is sent with the merchant's app auth token, as the payment was.
		AlipayTradeQueryResponse alipayTradeQueryResponse = aliPayInterface.tradeQuery(new JSONWriter().write(model,true),merchant.getAppAuthToken(),agentAliIsvCommon);
		if(alipayTradeQueryResponse==null){
			throw new PayQueryException();
		}
		
		log.info(alipayTradeQueryResponse.toString());
		
		// Only a response whose code is "10000" is applied to the stored order. Any other code
		// raises OtherException with the gateway's sub message.
		if(alipayTradeQueryResponse.getCode()!=null&&alipayTradeQueryResponse.getCode().equals("10000")){
			updateALiPayOrder(order, alipayTradeQueryResponse, aliPayOrder);
			log.info("支付宝订单刷新end...");
		}else{
			log.info("刷新失败...");
			throw new OtherException(alipayTradeQueryResponse.getSubMsg());
		}
	}
	/**
	 * 刷新订单
	 * @param order
	 * @param merchant
	 * @param userId 
	 * @throws Exception 
	 */
	private void wxPayRefresh(AgentPayOrderWithBLOBs order,AgentMerchant merchant,Long userId) throws Exception{
		
		log.info("微信订单刷新start...");
		
		// A refresh needs the WeChat side row, because its transaction id is sent with the order
		// number in both queries.
		MerchantWXPayOrderCommon wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(order.getId());
		if(wxPayOrder==null){
			log.info("wxPayOrder is null...");
			throw new PayParameterException("微信订单不存在");
		}
		String orderNumber = order.getOrderNumber();
		
		String transactionId = wxPayOrder.getTransactionId();
		
		// The configuration is looked up by the order's merchant id, not the caller's, although
		// both come from the same merchant here.
		MerchantWXIsvCommon merchantWXIsvCommon = getWXIsv(order.getMerchantId());
		
		log.info("查询微信订单...");
		OrderqueryResp orderqueryResp = wxPayInterface.wxPayOrderQuery(orderNumber,transactionId,merchant.getSubMchId(),merchantWXIsvCommon);
		
		if(orderqueryResp==null){
			log.info("查询订单失败...");
			throw new PayQueryException();
		}
		
		log.info(orderqueryResp.toString());
		
		if(orderqueryResp.getReturn_code()!=null&&orderqueryResp.getReturn_code().equals("SUCCESS")){
			if(!orderqueryResp.getResult_code().equals("SUCCESS")){
				log.info("刷新失败...");
				throw new OtherException(orderqueryResp.getErr_code_des());
			}else{
				
				// After a successful order query the refund query also runs, so the refunded total
				// can be taken from WeChat. Its result may be null or unsuccessful, and
				// updateWXPayOrder checks that.
				RefundQueryResp refundQueryResp = wxPayInterface.wxPayRefundQuery(orderNumber,transactionId,merchant.getSubMchId(),merchantWXIsvCommon);
				
				updateWXPayOrder(order, orderqueryResp,refundQueryResp, wxPayOrder);
				
				log.info("微信订单刷新end...");
			}
		}else{
			log.info("刷新失败...");
			throw new OtherException(orderqueryResp.getReturn_msg());
		}
	}

	/**
	 * 刷新支付宝订单
	 * @param order
	 * @param alipayTradeQueryResponse
	 * @throws Exception 
	 */
	private void updateALiPayOrder(AgentPayOrderWithBLOBs order,
			AlipayTradeQueryResponse alipayTradeQueryResponse, MerchantALiPayOrderCommon aliPayOrder) throws Exception {
		
		String tradeState = alipayTradeQueryResponse.getTradeStatus();
		
		// The pay time is taken from the gateway's send date only for TRADE_SUCCESS, and the
		// stored amount is replaced by the gateway's total when one is given.
		if(tradeState!=null&&tradeState.equals("TRADE_SUCCESS")){
			order.setPayTime(alipayTradeQueryResponse.getSendPayDate());
		}
		
		if(alipayTradeQueryResponse.getTotalAmount()!=null&&!alipayTradeQueryResponse.getTotalAmount().isEmpty()){
			order.setOrderAmount(new BigDecimal(alipayTradeQueryResponse.getTotalAmount()));
		}
		// An order already marked PAY_REFUND keeps that status. Any other status is replaced by
		// the mapping of the gateway's trade status.
		if(!order.getStatus().equals(Dictionary.PAY_REFUND)){
			order.setStatus(Dictionary.getALiPayStatus(tradeState));
		}
		// Any partial refund overrides the status. For example, order 50 with 20 refunded becomes
		// PAY_PART_REFUND, while 50 of 50 keeps the mapped status.
		if(order.getRefundAmount().compareTo(BigDecimal.ZERO)!=0&&order.getOrderAmount().compareTo(order.getRefundAmount())!=0){
			order.setStatus(Dictionary.PAY_PART_REFUND);
		}
		
		if(alipayTradeQueryResponse.getBuyerPayAmount()!=null&&!alipayTradeQueryResponse.getBuyerPayAmount().isEmpty()){
			order.setRealPayAmount(new BigDecimal(alipayTradeQueryResponse.getBuyerPayAmount()));
		}
		if(alipayTradeQueryResponse.getReceiptAmount()!=null&&!alipayTradeQueryResponse.getReceiptAmount().isEmpty()){
			order.setPaidInAmount(new BigDecimal(alipayTradeQueryResponse.getReceiptAmount()));
		}
		
		// Discount is recomputed as order amount minus buyer payment, as on the payment path.
		order.setDiscountAmount(order.getOrderAmount().subtract(order.getRealPayAmount()));
		
		log.info("修改订单状态...");
		merchantPayOrderMapper.updateByPrimaryKeySelective(order);
		
		updateALiPayOrder(aliPayOrder,alipayTradeQueryResponse);
		
	}

	/**
	 * 刷新微信订单
	 * @param order
	 * @param orderqueryResp
	 * @param wxPayOrder 
	 * @throws Exception 
	 */
	private void updateWXPayOrder(AgentPayOrderWithBLOBs order,
			OrderqueryResp orderqueryResp,RefundQueryResp refundQueryResp, AgentWXPayOrder wxPayOrder) throws Exception {
		// Only a SUCCESS trade state sets the pay time, parsed from time_end in yyyyMMddHHmmss. A
		// parse error is printed and the old pay time kept.
		String tradeState = orderqueryResp.getTrade_state();
		if(tradeState!=null&&tradeState.equals("SUCCESS")){
			
			// The time is parsed in the server's default time zone, because the SimpleDateFormat
			// has none set.
			String timeEnd = orderqueryResp.getTime_end();
			if(timeEnd!=null&&!timeEnd.isEmpty()){
				SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
				try {
					Date date = sf.parse(timeEnd);
					order.setPayTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}			
		}
		
		// Order amount, coupon and cash amounts come back in fen and are divided by 100. When
		// there is no coupon, the paid-in amount equals the order amount and the stored discount
		// is not changed.
		if(orderqueryResp.getTotal_fee()!=null&&!orderqueryResp.getTotal_fee().isEmpty()){
			order.setOrderAmount(new BigDecimal(orderqueryResp.getTotal_fee()).divide(BigDecimal.valueOf(100)));
		}
		
		if(orderqueryResp.getCoupon_fee()!=null&&!orderqueryResp.getCoupon_fee().isEmpty()){
			
			order.setDiscountAmount(new BigDecimal(orderqueryResp.getCoupon_fee()).divide(BigDecimal.valueOf(100)));
			
			order.setPaidInAmount(order.getOrderAmount().subtract(order.getDiscountAmount()));
		}else{
			order.setPaidInAmount(order.getOrderAmount());
			
		}
		
		if(orderqueryResp.getCash_fee()!=null&&!orderqueryResp.getCash_fee().isEmpty()){
			order.setRealPayAmount(new BigDecimal(orderqueryResp.getCash_fee()).divide(BigDecimal.valueOf(100)));
		}
		
		// The refunded total is taken from WeChat only when both return_code and result_code of
		// the refund query are SUCCESS and refund_fee is non-empty. Otherwise the stored refund
		// amount is kept.
		if(refundQueryResp != null && (refundQueryResp.getReturn_code()!=null && refundQueryResp.getResult_code()!=null)
				&& (refundQueryResp.getReturn_code().equals("SUCCESS") && refundQueryResp.getResult_code().equals("SUCCESS"))){
			if(refundQueryResp.getRefund_fee()!=null && !refundQueryResp.getRefund_fee().isEmpty()){
				order.setRefundAmount(new BigDecimal(refundQueryResp.getRefund_fee()).divide(BigDecimal.valueOf(100)));
			}
		}
		
		// Unlike the Alipay refresh, the status is always replaced by the mapping of trade_state,
		// even for an order already marked refunded.
		order.setStatus(Dictionary.getWXPayStatus(tradeState));
		
		// A refunded status becomes PAY_PART_REFUND when the refund is non-zero and differs from
		// the order amount. For example, trade state mapped to refunded with 30 of 100 refunded is
		// stored as partially refunded.
		if(order.getStatus().equals(Dictionary.PAY_REFUND)&&order.getRefundAmount().compareTo(BigDecimal.ZERO)!=0&&order.getOrderAmount().compareTo(order.getRefundAmount())!=0){
			order.setStatus(Dictionary.PAY_PART_REFUND);
		}
		
		log.info("修改订单状态...");
		merchantPayOrderMapper.updateByPrimaryKeySelective(order);
		
		WXPayBean wxPayBean = new WXPayBean();
		BeanUtils.copyProperties(orderqueryResp, wxPayBean);
		updateWXPayOrder(wxPayOrder, wxPayBean);
	}
	/**
	 * 微信撤单
	 * @param order
	 * @param merchant
	 * @param userId 
	 * @throws Exception 
	 */
	private void wxPayReverse(AgentPayOrderWithBLOBs order,AgentMerchant merchant,Long userId) throws Exception{
		
		try {
			log.info("微信撤单start...");
			
			// A reversal needs the WeChat side row for its transaction id. Without it,
			// PayParameterException is thrown.
			MerchantWXPayOrderCommon wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(order.getId());
			if(wxPayOrder==null){
				throw new PayParameterException("微信订单不存在");
			}
			
			String orderNumber = order.getOrderNumber();
			
			String transactionId = wxPayOrder.getTransactionId();
			
			MerchantWXIsvCommon merchantWXIsvCommon = getWXIsv(order.getMerchantId());
			
			ReverseResp reverseResp = wxPayInterface.wxPayReverse(orderNumber,transactionId,merchant.getSubMchId(),merchantWXIsvCommon);
			if(reverseResp==null){
				log.info("撤单失败...");
				throw new ReverseFailedException();
			}
			// The same two-level check as for payments: a non-SUCCESS return_code reports
			// return_msg, and a non-SUCCESS result_code reports err_code_des. Only full success
			// marks the order PAY_UNDO.
			if(reverseResp.getReturn_code()==null||!reverseResp.getReturn_code().equals("SUCCESS")){
				log.info("撤单失败...");
				throw new OtherException(reverseResp.getReturn_msg());
			}else{
				
				if(!reverseResp.getResult_code().equals("SUCCESS")){
					log.info("撤单失败...");
					throw new OtherException(reverseResp.getErr_code_des());
				}else{
					order.setStatus(Dictionary.PAY_UNDO);
					
					merchantPayOrderMapper.updateByPrimaryKeySelective(order);
					
				}
			}
			
			
		} catch (Exception e) {
			log.info("微信撤单失败...");
			throw e;
		}
		
		log.info("微信撤单end...");
		
	}
	/**
	 * 支付宝退款
	 * @param order
	 * @param merchant
	 * @param myInfo
	 * @param refundFee
	 * @param out_refund_no 
	 * @return 
	 * @throws Exception 
	 */
	private String aliPayRefund(AgentPayOrderWithBLOBs order,AgentMerchant merchant, com.brivinia.merchant.VO.MerchantUserCommon myInfo, BigDecimal refundFee,String out_refund_no) throws Exception {
		
		// The refund number is declared outside the try so it can be returned after the block.
		log.info("支付宝退款start...");
		String refundOrderNumber;
		MerchantALiPayOrderCommon aliPayOrder = null;
		try {
			aliPayOrder = merchantALiPayOrderCommonMapper.getALiPayOrderByOrderId(order.getId());
			
			if(aliPayOrder==null){
				throw new PayParameterException("支付宝订单不存在");
			}
			
			AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(merchant.getId());
			
			AgentAliIsvCommon agentAliIsvCommon = getAliIsv(agentAliPayMerchant);
			
			String orderNumber = order.getOrderNumber();
			
			String tradeNo = aliPayOrder.getTradeNo();
			
			List<AgentRefundOrder> list;
			
			log.info("生成退款单号...");
			
			// Refund numbers use the same timestamp-plus-random scheme as pay orders and are
			// checked for uniqueness among refund orders only.
			do{
				refundOrderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+RandomDigital.randomOnlyNumber(10);
				AgentRefundOrderCriteria criteria = new AgentRefundOrderCriteria();
				criteria.createCriteria().andRefundOrderNumberEqualTo(refundOrderNumber);
				list = merchantRefundOrderMapper.selectByExample(criteria);
			}while(list.size()!=0);
			
			AgentRefundOrder refundOrder = new AgentRefundOrder();
			refundOrder.setRefundAmount(refundFee);
			refundOrder.setRefundOrderNumber(refundOrderNumber);
			refundOrder.setMerchantUserId(myInfo.getId());
			refundOrder.setPayOrderId(order.getId());
			refundOrder.setStoreId(myInfo.getStoreId());
			refundOrder.setMerchantId(myInfo.getMerchantId());
			refundOrder.setType((byte)1);
			// The refund row is inserted as REFUND_FAILD before the gateway call and is set to
			// success only after Alipay accepts it. It is the outgoing out_request_no that ties
			// the request to this row.
			refundOrder.setStatus(Dictionary.REFUND_FAILD);
			refundOrder.setOutRefundNo(out_refund_no);
			
			log.info("保存退款表...");
			// Under the transaction on wxPayRefundSelf, which rolls back on any Exception, a
			// failure later in this method also undoes this insert.
			merchantRefundOrderMapper.insertSelective(refundOrder);
			
			AlipayTradeRefundModel model = new AlipayTradeRefundModel();
			model.setOutTradeNo(orderNumber);
			model.setTradeNo(tradeNo);
			model.setOutRequestNo(refundOrderNumber);
			model.setOperatorId(String.valueOf(myInfo.getId()));
			model.setRefundAmount(String.valueOf(refundFee));
			
			log.info("发送支付宝退款请求...");
			AlipayTradeRefundResponse alipayTradeRefundResponse = aliPayInterface.tradeRefund(new JSONWriter().write(model,true),merchant.getAppAuthToken(),agentAliIsvCommon);
			if(alipayTradeRefundResponse==null){
				log.info("退款失败...");
				throw new RefundFailedException();
			}
			
			log.info("---------"+alipayTradeRefundResponse.getBody());
			
			// Success needs both code "10000" and a msg of SUCCESS in any letter case. Otherwise
			// OtherException carries the sub message.
			if(alipayTradeRefundResponse.getCode()==null||!alipayTradeRefundResponse.getCode().equals("10000")
					||!alipayTradeRefundResponse.getMsg().toUpperCase().equals("SUCCESS")){
				log.info("退款失败...");
				throw new OtherException(alipayTradeRefundResponse.getSubMsg());
			}
			
			
			refundOrder.setStatus(Dictionary.REFUND_SUCCESS);
			refundOrder.setRefundTime(new Date());
			
			log.info("更新退款状态...");
			merchantRefundOrderMapper.updateByPrimaryKeySelective(refundOrder);
			
			AgentAliRefundOrder aliRefundOrder = new AgentAliRefundOrder();
			aliRefundOrder.setRefundOrderId(refundOrder.getId());
			aliRefundOrder.setTradeNo(alipayTradeRefundResponse.getTradeNo());
			aliRefundOrder.setBuyerLogonId(alipayTradeRefundResponse.getBuyerLogonId());
			aliRefundOrder.setBuyerUserId(alipayTradeRefundResponse.getBuyerUserId());
			aliRefundOrder.setFundChange(alipayTradeRefundResponse.getFundChange());
			aliRefundOrder.setRefundDetailItemList(new Gson().toJson(alipayTradeRefundResponse.getRefundDetailItemList()));
			aliRefundOrder.setStoreName(alipayTradeRefundResponse.getStoreName());
			if(alipayTradeRefundResponse.getSendBackFee()!=null&&!alipayTradeRefundResponse.getSendBackFee().isEmpty()){
				aliRefundOrder.setSendBackFee(new BigDecimal(alipayTradeRefundResponse.getSendBackFee()));
			}
			
			log.info("保存支付宝退单信息...");
			merchantALiRefundOrderMapper.insertSelective(aliRefundOrder);
			
			// Always true at this point, because the status was just set to REFUND_SUCCESS. The
			// refund is added to the order's running total.
			if(refundOrder.getStatus().equals(Dictionary.REFUND_SUCCESS)){
				
				order.setRefundAmount(order.getRefundAmount().add(refundFee));
				order.setRefundTime(new Date());
				
				log.info("订单金额="+order.getOrderAmount()+"，退款金额="+order.getRefundAmount());
				
				// Equal totals mean a full refund and anything less a partial one. For example, a
				// 100 order refunded 30 and then 70 ends as PAY_REFUND after the second call.
				if(order.getOrderAmount().compareTo(order.getRefundAmount())==0){
					log.info("全部退款...");
					order.setStatus(Dictionary.PAY_REFUND);
				}else{
					log.info("部分退款...");
					order.setStatus(Dictionary.PAY_PART_REFUND);
				}
				
				log.info("更新订单退款金额...");
				merchantPayOrderMapper.updateByPrimaryKeySelective(order);
				// The refund notice goes to the user who made the refund, looked up again by id. A
				// failure here is printed and does not undo the refund.
				try {
					AgentMerchantUser merchantUser = merchantUserMapper.selectByPrimaryKey(refundOrder.getMerchantUserId());
					pushRedisTask(merchantUser.getMerchantId(),merchantUser.getId(),merchantUser.getStoreUserId(),refundOrder.getStoreId(),order.getOrderNumber(),refundOrder.getRefundAmount().toString(),refundOrder.getRefundTime(),Constants.TradeType.REFUND.getCode(),null);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			log.info("支付宝退款失败...");
			throw e;
		}
		log.info("支付宝退款end...");
		return refundOrderNumber;
	}
	/**
	 * 微信退款
	 * @param userId 
	 * @param order
	 * @param merchant
	 * @param myInfo
	 * @param refundFee
	 * @param out_refund_no 
	 * @return refundOrderNumber
	 * @throws Exception 
	 */
	private String wxPayRefund(Long userId,AgentPayOrderWithBLOBs order,AgentMerchant merchant, 
			com.brivinia.merchant.VO.MerchantUserCommon myInfo, BigDecimal refundFee, String out_refund_no) throws Exception {
		
		log.info("微信退款start...");
		String refundOrderNumber;
		MerchantWXPayOrderCommon wxPayOrder = null;
		try {
			wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(order.getId());
			
			if(wxPayOrder==null){
				throw new PayParameterException("微信订单不存在");
			}
			
			String orderNumber = order.getOrderNumber();
			
			String transactionId = wxPayOrder.getTransactionId();
			
			List<AgentRefundOrder> list;
			
			log.info("生成退款单号...");
			
			do{
				refundOrderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())+RandomDigital.randomOnlyNumber(10);
				AgentRefundOrderCriteria criteria = new AgentRefundOrderCriteria();
				criteria.createCriteria().andRefundOrderNumberEqualTo(refundOrderNumber);
				list = merchantRefundOrderMapper.selectByExample(criteria);
			}while(list.size()!=0);
			
			AgentRefundOrder refundOrder = new AgentRefundOrder();
			refundOrder.setRefundAmount(refundFee);
			refundOrder.setRefundOrderNumber(refundOrderNumber);
			refundOrder.setMerchantUserId(myInfo.getId());
			refundOrder.setPayOrderId(order.getId());
			refundOrder.setStoreId(myInfo.getStoreId());
			refundOrder.setMerchantId(myInfo.getMerchantId());
			refundOrder.setType((byte)0);
			refundOrder.setStatus(Dictionary.REFUND_FAILD);
			refundOrder.setOutRefundNo(out_refund_no);
			
			log.info("保存退款表...");
			merchantRefundOrderMapper.insertSelective(refundOrder);
			
			// The configuration is loaded after the refund row has been inserted, so a
			// configuration error also relies on the rollback to remove that row.
			MerchantWXIsvCommon merchantWXIsvCommon = getWXIsv(myInfo.getMerchantId());
			
			
			log.info("发送退款请求...");
			// The full order amount and the refund amount are passed together, along with the
			// refund number that serves as the out refund number.
			RefundResp refundResp = wxPayInterface.wxPayRefund(orderNumber,transactionId,refundOrderNumber,
					order.getOrderAmount(),refundFee,merchant.getSubMchId(),merchantWXIsvCommon);
			
			if(refundResp==null){
				log.info("退款失败...");
				throw new RefundFailedException();
			}
			
			if(refundResp.getReturn_code()==null||!refundResp.getReturn_code().equals("SUCCESS")){
				log.info("退款失败...");
				throw new OtherException(refundResp.getReturn_msg());
			}else{
				
				if(!refundResp.getResult_code().equals("SUCCESS")){
					log.info("退款失败...");
					throw new OtherException(refundResp.getErr_code_des());
				}else{
					
					// The status comes from mapping result_code through
					// Dictionary.getWXRefundStatus. The pay order is updated only if that mapping
					// gives REFUND_SUCCESS.
					refundOrder.setStatus( Dictionary.getWXRefundStatus(refundResp.getResult_code()));
					refundOrder.setRefundTime(new Date());
					
					log.info("更新退款状态...");
					merchantRefundOrderMapper.updateByPrimaryKeySelective(refundOrder);
					
					AgentWXRefundOrder wxRefundOrder = new AgentWXRefundOrder();
					wxRefundOrder.setRefundId(refundResp.getRefund_id());
					wxRefundOrder.setRefundChannel(refundResp.getRefund_channel());
					wxRefundOrder.setCashRefundFeeType(refundResp.getCash_refund_fee());
					wxRefundOrder.setRefundOrderId(refundOrder.getId());
					// Cash and coupon refund amounts arrive in fen and are stored in yuan. The raw
					// cash_refund_fee string is also stored in the fee type column.
					if(refundResp.getCash_refund_fee()!=null&&!refundResp.getCash_refund_fee().isEmpty()){
						wxRefundOrder.setCashRefundFee(new BigDecimal(refundResp.getCash_refund_fee()).divide(BigDecimal.valueOf(100)));
					}
					if(refundResp.getCoupon_refund_fee()!=null&&!refundResp.getCoupon_refund_fee().isEmpty()){
						wxRefundOrder.setCouponRefundFee(new BigDecimal(refundResp.getCoupon_refund_fee()).divide(BigDecimal.valueOf(100)));
					}
					
					log.info("保存微信退单信息...");
					merchantWXRefundOrderMapper.insertSelective(wxRefundOrder);
					
					if(refundOrder.getStatus().equals(Dictionary.REFUND_SUCCESS)){
						order.setRefundAmount(order.getRefundAmount().add(refundFee));
						order.setRefundTime(new Date());
						
						// Full and partial refunds are decided as on the Alipay path, by comparing
						// the running refund total with the order amount.
						if(order.getOrderAmount().compareTo(order.getRefundAmount())==0){
							order.setStatus(Dictionary.PAY_REFUND);
						}else{
							order.setStatus(Dictionary.PAY_PART_REFUND);
						}
						
						log.info("更新订单退款金额...");
						merchantPayOrderMapper.updateByPrimaryKeySelective(order);
						
						try {
							AgentMerchantUser merchantUser = merchantUserMapper.selectByPrimaryKey(refundOrder.getMerchantUserId());
							pushRedisTask(merchantUser.getMerchantId(),merchantUser.getId(),merchantUser.getStoreUserId(),refundOrder.getStoreId(),order.getOrderNumber(),refundOrder.getRefundAmount().toString(),refundOrder.getRefundTime(),Constants.TradeType.REFUND.getCode(),null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					
				}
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
	 * 获取支付宝配置
	 * @param agentAliPayMerchant
	 * @throws Exception 
	 */
	@Override
	public AgentAliIsvCommon getAliIsv(AgentAliPayMerchant agentAliPayMerchant) throws BaseException{
		
		// There are three ways this can fail: no signing row, a pay status other than 1, or an ISV
		// id missing from Dictionary.AliIsv. Each throws a different exception.
		if(agentAliPayMerchant==null){
			log.info("拿取支付宝配置...ERROR，未获取到签约信息");
			throw new org.jdom.IllegalDataException("未签约支付宝，请完成签约后再试");
		}
		
		if(!agentAliPayMerchant.getPayStatus().equals((byte)1)){
			log.info("商户授权失败或门店审核未通过...");
			throw new AliPayStatusException();
		}
		
		Long key = agentAliPayMerchant.getAliIsvId();
		
		log.info("拿取支付宝配置...Key："+key);
		
		// Alipay configurations are held in the in-memory map Dictionary.AliIsv, keyed by the ISV
		// id stored on the merchant's signing row.
		AgentAliIsvCommon agentAliIsvCommon = Dictionary.AliIsv.get(key);
		
		if(agentAliIsvCommon==null){
			throw new AliIsvNotExistsException();
		}
		
		return agentAliIsvCommon;
	}
	
	private AgentPayOrder getPayOrderById(Long id) throws ArgumentFormatWrongException {
		return merchantPayOrderMapper.selectByPrimaryKey(id);
	}

    /**
     * A refund password is required unless the given order's channel byte is 4. With no order id,
     * the password is always checked.
     */
    private void checkPassword(Long userId,Long id,String password) throws Exception {
        if(id!=null){
            //渠道4的订单不验证退款密码
            if (!getPayOrderById(id).getChannel().equals((byte)4)) {
                if (!userService.checkRefundPassword(userId,password)) {
                    throw new OtherException("退款密码错误!");
                }
            }
        }else{
            if (!userService.checkRefundPassword(userId,password)) {
                throw new OtherException("退款密码错误!");
            }
        }

    }


	@Override
	public String getOrderBody(String body,AgentMerchant merchant,com.brivinia.merchant.VO.MerchantUserCommon myInfo) {
		// Precedence runs from a non-empty given body, to the store's goods description, to the
		// merchant's goods description, and last to the merchant name. For example, with no body,
		// a merchant description "Tea" and a store description "Tea - East", the result is "Tea -
		// East".
		if(body==null||body.isEmpty()){
			body = merchant.getName();
			if(merchant.getGoodsDescription()!=null&&!merchant.getGoodsDescription().isEmpty()){
				body = merchant.getGoodsDescription();
			}
			
			// A store id of null or 0 means the user has no store, so the merchant-level value is
			// kept.
			if(myInfo!=null&&myInfo.getStoreId()!=null&&!myInfo.getStoreId().equals(0L)){
				AgentStore store = agentStoreMapper.selectByPrimaryKey(myInfo.getStoreId());
				if(store!=null&&store.getGoodsDescription()!=null&&!store.getGoodsDescription().isEmpty()){
					body = store.getGoodsDescription();
				}
			}
		}
		return body;
	}


	@Override
	public String getALiShopId(Long storeId) {
		String shopId = null;
		// Returns null for a missing or zero store id, for an unknown store, or when the store has
		// no shop id.
		if(storeId!=null&&!storeId.equals(0L)){
			AgentStore agentStore = agentStoreMapper.selectByPrimaryKey(storeId);
			if(agentStore!=null){
				shopId = agentStore.getShopId();
			}
		}
		return shopId;
	}
	
	/**
	 * Builds the notice sent to listeners after a payment or refund. tradeType tells payments from
	 * refunds, and type carries the user's type on payments and null on refunds.
	 */
	private void pushRedisTask(Long merchantId,Long merchantUserId,Long storeUserId,Long storeId,String orderNumber, String tradeAmount ,Date tradeTime,String tradeType,Byte type){
		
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
        log.info("redis准备广播，广播的数据pushRedisInfo="+pushRedisInfo.toString());
        // Redis pub/sub only delivers to subscribers connected at the time. The message is the
        // fastjson string of the notice and is not stored anywhere.
        redisTemplate.convertAndSend("push", JSONObject.toJSONString(pushRedisInfo));
        log.info("redis广播出去了");
	}
}
