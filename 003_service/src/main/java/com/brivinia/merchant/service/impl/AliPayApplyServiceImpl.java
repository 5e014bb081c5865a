/*
 * Runs a merchant's Alipay authorization: getAliPayToken builds the authorization link,
 * updateAppAuthCode exchanges the returned code for tokens and stores them, and later calls
 * re-check or complete the merchant's Alipay record. Each call reads ISV settings from
 * Dictionary.AliIsv, keyed by the record's aliIsvId. Status 5 is written after a successful
 * exchange or a valid token check, and 6 when a check fails. merchantApplyState re-checks records
 * at 6, initShopId back-fills shop ids for records at 5, and openAlipay turns on pay status only
 * at 5.
 */
package com.brivinia.merchant.service.impl;

import com.alipay.api.AlipayApiException;
import com.alipay.api.response.AlipayOpenAuthTokenAppResponse;
import com.chuangjiangx.domain.merchant.model.Merchant;
import com.chuangjiangx.domain.merchant.model.MerchantId;
import com.chuangjiangx.domain.merchant.model.MerchantRepository;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.common.DateUtils;
import com.brivinia.merchant.dao.AgentAliPayMerchantCommonMapper;
import com.brivinia.merchant.dao.AgentAliRefreshTokenCommonMapper;
import com.brivinia.merchant.sal.AlipayInterface;
import com.brivinia.merchant.service.AliPayApplyService;
import com.brivinia.merchant.service.exception.IllegalOperationException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.partner.platform.dao.AgentAliPayMerchantMapper;
import com.brivinia.partner.platform.dao.AgentAliRefreshTokenMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentPayMerchantChannelMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentAliRefreshToken;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentPayMerchantChannel;
import com.brivinia.partner.platform.service.exception.BaseException;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AliPayApplyServiceImpl implements AliPayApplyService {

	@Autowired
	private AgentMerchantMapper merchantMapper;

	@Autowired
	private AgentPayMerchantChannelMapper agentPayMerchantChannelMapper;

	@Autowired
	private AlipayInterface alipayInterface;

	@Autowired
	private UserService userService;

	@Autowired
	private AgentAliPayMerchantMapper agentAliPayMerchantMapper;

	@Autowired
	private AgentAliPayMerchantCommonMapper agentAliPayMerchantCommonMapper;

	@Autowired
	private AgentAliRefreshTokenMapper agentAliRefreshTokenMapper;

	@Autowired
	private AgentAliRefreshTokenCommonMapper agentAliRefreshTokenCommonMapper;
	
	@Autowired
	private MerchantRepository merchantsRepository;

	@Autowired
	private AgentMerchantUserMapper agentMerchantUserMapper;

	/**
	 * 从properties文件中取得openauth值
	 */
	@Value("#{configProperties['alipay.openauth.T']}")
	private String openauthT;
	/**
	 * Read from configProperties; getAliPayToken places it between the ISV appid and the encoded
	 * return URL.
	 */
	@Value("#{configProperties['alipay.openauth.W']}")
	private String openauthW;

	/**
	 * Resolved as a property placeholder; getAliPayToken URL-encodes it as UTF-8 and appends the
	 * merchant id right after it, unencoded.
	 */
	@Value("${alipay.openauth.returnURL}")
	private String openauthReturnURL;

	/**
	 * The id is a user id, resolved to its merchant first; the link is openauthT, the ISV appid,
	 * openauthW, the encoded return URL, the merchant id and "&times=" plus the current
	 * milliseconds, so for merchant 42 it ends "...42&times=" followed by the time.
	 */
	@Override
	public String getAliPayToken(Long id) {
		String str = null;
		try {
			MerchantUserCommon myInfo = userService.getMyInfo(id);
			AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper
					.selectByMerchantId(myInfo.getMerchantId());
			AgentAliIsvCommon agentAliIsvCommon = Dictionary.AliIsv.get(agentAliPayMerchant.getAliIsvId());
			str = openauthT + agentAliIsvCommon.getAppid() + openauthW + URLEncoder.encode(openauthReturnURL,"UTF-8") + myInfo.getMerchantId()
					+ "&times=" + System.currentTimeMillis();
		} catch (Exception e) {
			// Any failure, including a null user, Alipay record or ISV entry raising
			// NullPointerException, is printed and swallowed, so the caller gets null.
			e.printStackTrace();
		}
		return str;

	}

	/**
	 * Exchanges the app auth code with Alipay using the merchant's ISV settings; with no token
	 * back it throws OtherException with Alipay's sub message, otherwise it stores the tokens and
	 * updates the record's status.
	 */
	@Transactional
	@Override
	public void updateAppAuthCode(Long merchantId, String app_id, String app_auth_code) throws Exception {
		AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(merchantId);
		AgentAliIsvCommon agentAliIsvCommon = Dictionary.AliIsv.get(agentAliPayMerchant.getAliIsvId());
		AlipayOpenAuthTokenAppResponse response = alipayInterface.getAuth(app_id, app_auth_code, agentAliIsvCommon);
		if (response.getAppAuthToken() == null || response.getAppAuthToken().isEmpty()) {
			throw new OtherException(response.getSubMsg());
		} else {
			// 保存商户的token和userId
			saveToken(response.getAppAuthToken(), merchantId, response.getUserId());								
			// Runs after saveToken, so if this step throws, for example when the expiry is not
			// numeric, the merchant token update has already run.
			saveAliRefreshToken(merchantId, response);
			// Uses the new token directly and reads the Alipay record itself, so it does not
			// depend on the two saves before it.
			queryAuthenticationState(response.getAppAuthToken(), merchantId, agentAliIsvCommon);
		}

	}

	/**
	 * Loads the domain merchant, sets the token and Alipay user id through saveToToken and updates
	 * it, then passes the same merchant to the repository's ExceptSelf update.
	 */
	private void saveToken(String appAuthToken, Long merchantId, String aliUserId) {
		Merchant merchant = merchantsRepository.fromId(new MerchantId(merchantId));
		merchant.saveToToken(appAuthToken, aliUserId);
		merchantsRepository.update(merchant);
		merchantsRepository.updateMerchantAliTokenAndUserIdExceptSelf(merchant);
	}

	/**
	 * Inserts or updates the merchant's refresh-token row, then runs updateRefreshTokenByAliUserId
	 * with the same token, expiry and Alipay user id. The expiry is reExpiresIn seconds divided by
	 * 86400 with integer division and passed as the day count to DateUtils.getNextDay: 31536000
	 * gives 365 days, 100000 gives 1, anything under 86400 gives 0. A null or non-numeric value
	 * makes parseInt throw NumberFormatException.
	 */
	private void saveAliRefreshToken(Long merchantId, AlipayOpenAuthTokenAppResponse response) {
		AgentAliRefreshToken agentAliRefreshToken = agentAliRefreshTokenCommonMapper
				.selectByMerchantId(merchantId);
		if (agentAliRefreshToken == null) {
			agentAliRefreshToken = new AgentAliRefreshToken();
			agentAliRefreshToken.setMerchantId(merchantId);
			agentAliRefreshToken.setExpiresTime(DateUtils.getNextDay(new Date(),
					Integer.parseInt(response.getReExpiresIn()) / (24 * 3600)));
			agentAliRefreshToken.setRefreshToken(response.getAppRefreshToken());
			agentAliRefreshTokenMapper.insertSelective(agentAliRefreshToken);
		} else {
			agentAliRefreshToken.setRefreshToken(response.getAppRefreshToken());
			agentAliRefreshToken.setExpiresTime(DateUtils.getNextDay(new Date(),
					Integer.parseInt(response.getReExpiresIn()) / (24 * 3600)));
			agentAliRefreshTokenMapper.updateByPrimaryKeySelective(agentAliRefreshToken);
		}
		agentAliRefreshTokenCommonMapper.updateRefreshTokenByAliUserId(
				DateUtils.getNextDay(new Date(), Integer.parseInt(response.getReExpiresIn()) / (24 * 3600)),
				response.getAppRefreshToken(), response.getUserId(), merchantId);
	}

	/**
	 * Re-reads the merchant's Alipay record and asks Alipay for a shop id with the new token; pay
	 * status becomes 1 only when a shop id comes back, status becomes 5 either way, and the shop
	 * id itself is not stored here.
	 */
	private void queryAuthenticationState(String appAuthToken, Long merchantId, AgentAliIsvCommon agentAliIsvCommon)
			throws AlipayApiException {
		AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(merchantId);
		// 查询shopId,存在则开通支付
		String shopId = alipayInterface.getShopId(appAuthToken, agentAliIsvCommon);
		if (shopId != null) {
			agentAliPayMerchant.setPayStatus((byte) 1);
		}
		agentAliPayMerchant.setStatus((byte) 5);
		agentAliPayMerchantMapper.updateByPrimaryKeySelective(agentAliPayMerchant);
	}

	/**
	 * Returns the merchant's Alipay record, running refAppAuthTokenState first when its status is
	 * 6; a merchant without a record gets null.
	 */
	@Override
	public AgentAliPayMerchant merchantApplyState(AgentAliPayMerchant param) throws Exception {
		AgentAliPayMerchant agentAliPayMerchant = new AgentAliPayMerchant();
		try {
			agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(param.getMerchantId());
			// 是否重新授权
			if (agentAliPayMerchant != null && ((byte) agentAliPayMerchant.getStatus()) == ((byte) 6)) {
				// 刷新token授权状态
				refAppAuthTokenState(agentAliPayMerchant.getMerchantId());
			}
			// Read again so the caller sees any status or shop id the token check just wrote.
			agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(param.getMerchantId());
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return agentAliPayMerchant;
	}

	/**
	 * Inserts the Alipay record and, in the same transaction, a channel row for pay channel 4
	 * marked signed; the return value counts only the Alipay record insert. The method declares no
	 * checked exceptions, so anything rethrown here is unchecked, which Spring's transaction rolls
	 * back by default.
	 */
	@Transactional
	@Override
	public int insertMerchantIdAndId(AgentAliPayMerchant param) {
		int num = 0;
		try {
			num = agentAliPayMerchantMapper.insertSelective(param);
			AgentPayMerchantChannel agentPayMerchantChannel = new AgentPayMerchantChannel();
			agentPayMerchantChannel.setIsSigned((byte) 1);
			agentPayMerchantChannel.setMerchantId(param.getMerchantId());
			agentPayMerchantChannel.setPayChannelId(4);
			agentPayMerchantChannelMapper.insertSelective(agentPayMerchantChannel);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return num;
	}

	/**
	 * Asks Alipay about the merchant's stored app auth token: on "valid" it stores a returned shop
	 * id and sets status 5, on any other state it sets status 6, then updates the record. A null
	 * state throws NullPointerException, which is printed and rethrown like any other failure.
	 */
	public void refAppAuthTokenState(Long merchantId) throws Exception {
		try {
			AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(merchantId);
			AgentMerchant agentMerchant = merchantMapper.selectByPrimaryKey(merchantId);
			AgentAliIsvCommon agentAliIsv = Dictionary.AliIsv.get(agentAliPayMerchant.getAliIsvId());
			String state = alipayInterface.refAppAuthTokenState(agentMerchant.getAppAuthToken(), agentAliIsv);
			if (state.equals("valid")) {
				// 初始化shopId
				String shopId = alipayInterface.getShopId(agentMerchant.getAppAuthToken(), agentAliIsv);
				if (shopId != null) {
					agentAliPayMerchant.setShopId(shopId);
				}
				agentAliPayMerchant.setStatus((byte) 5);
			} else {
				agentAliPayMerchant.setStatus((byte) 6);
			}
			agentAliPayMerchantMapper.updateByPrimaryKeySelective(agentAliPayMerchant);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Back-fills shop ids for every status-5 record whose shop id is null or empty, using the
	 * merchant's stored token. It returns the number of rows updated, so records with no shop id
	 * found are not counted. A failing Alipay call stops the loop, and updates already made stay.
	 */
	@Override
	public int initShopId() throws AlipayApiException {
		List<AgentAliPayMerchant> agentAliPayMerchants = agentAliPayMerchantCommonMapper.selectByStatus(5);
		int num = 0;
		for (AgentAliPayMerchant info : agentAliPayMerchants) {
			// 获取shopId
			if (info.getShopId() == null || "".equals(info.getShopId())) {
				AgentAliIsvCommon isvCommon = Dictionary.AliIsv.get(info.getAliIsvId());
				AgentMerchant merchant = merchantMapper.selectByPrimaryKey(info.getMerchantId());
				String shopId = alipayInterface.getShopId(merchant.getAppAuthToken(), isvCommon);
				if (shopId != null) {
					info.setShopId(shopId);
					num += agentAliPayMerchantMapper.updateByPrimaryKeySelective(info);
				}
			}
		}
		return num;
	}

	/**
	 * Sets pay status 1 only when the record belongs to the given merchant and has status 5;
	 * otherwise it throws IllegalOperationException.
	 */
	@Override
	public void openAlipay(Long merchantId, Long id) throws BaseException {
		AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantMapper.selectByPrimaryKey(id);
		if (!agentAliPayMerchant.getMerchantId().equals(merchantId) || !agentAliPayMerchant.getStatus().equals((byte)5)) {
			throw new IllegalOperationException();
		}
		
		// The update repeats id, merchant and status in its criteria, so it changes nothing if the
		// row no longer matches after the check; as a selective update it writes only the non-null
		// id and pay status.
		AgentAliPayMerchantCriteria criteria = new AgentAliPayMerchantCriteria();
		criteria.createCriteria().andIdEqualTo(id).andMerchantIdEqualTo(merchantId).andStatusEqualTo((byte) 5);
		AgentAliPayMerchant payMerchant = new AgentAliPayMerchant();
		payMerchant.setId(id);
		payMerchant.setPayStatus((byte)1);
		agentAliPayMerchantMapper.updateByExampleSelective(payMerchant, criteria);
	}

	@Override
	public void passwordCheck(Long id, String password) throws BaseException {
		// Hashes the given password with MD5 to hex and compares it with the stored value; a
		// mismatch throws BaseException with code 00002.
		String encodePassWord = DigestUtils.md5Hex(password);
		AgentMerchantUser user = agentMerchantUserMapper.selectByPrimaryKey(id);
		if (!encodePassWord.equals(user.getPassword())) {
			throw new BaseException("00002", "验证失败");
		}
	}

}
