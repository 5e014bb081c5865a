/*
 * Builds the data for a QR-code payment page when a payer comes back from Alipay or WeChat
 * authorization, or when they enter the Bestpay path, which has no auth step. Each entry point
 * looks up the merchant user named in the callback info through UserService and throws
 * MerchantUserNotExistsException if there is none. The Alipay and WeChat paths load the merchant's
 * public payment config for that channel and trade the auth code for a token stored on the result.
 * Every path ends in getQrcodePayInfo, which fills in the page title, amount and channel.
 */
package com.brivinia.merchant.service.impl;

import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.chuangjiangx.domain.merchant.model.MerchantId;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.chuangjiangx.domain.shared.model.PayEntry;
import com.chuangjiangx.payment.application.PublicConfigApplication;
import com.chuangjiangx.payment.application.command.PublicConfigCommand;
import com.chuangjiangx.payment.application.result.PublicConfigResult;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;
import com.chuangjiangx.user.server.UserService;
import com.brivinia.merchant.VO.WeixinToken;
import com.brivinia.merchant.VO.pay.PayQrcodeAuthCallbackInfo;
import com.brivinia.merchant.VO.pay.PayQrcodeDataAndTokenResult;
import com.brivinia.merchant.sal.AlipayInterface;
import com.brivinia.merchant.sal.WXPayPublicInterface;
import com.brivinia.merchant.service.AuthCallbackService;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.MerchantUserNotExistsException;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentStore;
import com.brivinia.partner.platform.service.exception.BaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthCallbackServiceImpl implements AuthCallbackService {

    private static final Logger log = LoggerFactory.getLogger(AuthCallbackServiceImpl.class);

    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;

    @Autowired
    private AgentMerchantMapper agentMerchantMapper;

    @Autowired
    private AgentStoreUserMapper agentStoreUserMapper;

    @Autowired
    private AgentStoreMapper agentStoreMapper;

    @Autowired
    private UserService userService;

    @Autowired
    private AlipayInterface alipayInterface;

    @Autowired
    private WXPayPublicInterface wxPayPublicInterface;

    @Autowired
    private PublicConfigApplication publicConfigApplication;

    @Override
    public PayQrcodeDataAndTokenResult getAliTokenAndQrcodePayInfo(String auth_code, PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo) throws Exception {
        PayQrcodeDataAndTokenResult result = new PayQrcodeDataAndTokenResult();
        MerchantUserCommon userInfo = userService.getMyInfo(payQrcodeAuthCallbackInfo.getUserId());
        if (userInfo == null) {
            throw new MerchantUserNotExistsException();
        }
        Long merchantId = userInfo.getMerchantId();
        result.setMerchantId(merchantId);
        result.setStoreId(userInfo.getStoreId());
        result.setMerchantUserId(userInfo.getId());

        //根据商户id获取支付宝isv信息
        PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.ALIPAY));
        // The app id, private key, public key and sign type from the merchant's Alipay config are
        // copied into the ISV object that the token call signs with.
        AgentAliIsvCommon agentAliIsvCommon = new AgentAliIsvCommon();
        agentAliIsvCommon.setAppid(publicConfigResult.getAppId());
        agentAliIsvCommon.setAliKey(publicConfigResult.getAliKey());
        agentAliIsvCommon.setPublicKey(publicConfigResult.getPublicKey());
        agentAliIsvCommon.setSignType(publicConfigResult.getSignType());

        if (auth_code != null) {
            AlipaySystemOauthTokenResponse alipaySystemOauthTokenResponse = alipayInterface.aliPayGetToken(agentAliIsvCommon, auth_code);
            // The response is rejected when it is null or lacks a userId.
            if (alipaySystemOauthTokenResponse == null || alipaySystemOauthTokenResponse.getUserId() == null || "".equals(alipaySystemOauthTokenResponse.getUserId())) {
                throw new ArgumentFormatWrongException("授权信息错误");
            }
            result.setAlipaySystemOauthTokenResponse(alipaySystemOauthTokenResponse);
        }
        getQrcodePayInfo(result, userInfo, payQrcodeAuthCallbackInfo);
        return result;
    }

    @Override
    public PayQrcodeDataAndTokenResult getWXTokenAndQrcodePayInfo(String code, PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo) throws Exception {
        PayQrcodeDataAndTokenResult result = new PayQrcodeDataAndTokenResult();
        MerchantUserCommon userInfo = userService.getMyInfo(payQrcodeAuthCallbackInfo.getUserId());
        if (userInfo == null) {
            throw new MerchantUserNotExistsException();
        }
        Long merchantId = userInfo.getMerchantId();
        result.setMerchantId(merchantId);
        result.setStoreId(userInfo.getStoreId());
        result.setMerchantUserId(userInfo.getId());

        PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.WXPAY));
        MerchantWXIsvCommon merchantWXIsvCommon = new MerchantWXIsvCommon();
        merchantWXIsvCommon.setAppId(publicConfigResult.getAppId());
        merchantWXIsvCommon.setAppSecret(publicConfigResult.getSecret());

        log.info("APPID" + merchantWXIsvCommon.getAppId());
        WeixinToken weixinToken = wxPayPublicInterface.getToken(code, merchantWXIsvCommon);
        // WeChat signals failure by filling errmsg or errcode, so either one being present counts
        // as an error, even with an access token.
        if (weixinToken == null || weixinToken.getErrmsg() != null || weixinToken.getErrcode() != null) {
            throw new ArgumentFormatWrongException("code换取Token异常");
        }
        if (weixinToken.getAccess_token() == null || "".equals(weixinToken.getAccess_token())) {
            throw new ArgumentFormatWrongException("授权信息错误");
        }
        result.setWeixinToken(weixinToken);
        getQrcodePayInfo(result, userInfo, payQrcodeAuthCallbackInfo);
        return result;
    }

    @Override
    public PayQrcodeDataAndTokenResult getBestpayAndQrcodePayInfo(PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo) throws Exception {
        PayQrcodeDataAndTokenResult result = new PayQrcodeDataAndTokenResult();
        MerchantUserCommon userInfo = userService.getMyInfo(payQrcodeAuthCallbackInfo.getUserId());
        if (userInfo == null) {
            throw new MerchantUserNotExistsException();
        }
        getQrcodePayInfo(result, userInfo, payQrcodeAuthCallbackInfo);
        result.setMerchantId(userInfo.getMerchantId());
        return result;

    }

    /**
     * 填充二维码支付页信息（标题、金额、渠道）
     */
    private void getQrcodePayInfo(PayQrcodeDataAndTokenResult result, MerchantUserCommon userInfo, PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo) throws BaseException {
        result.setTitle(getQrcodePageTitle(userInfo));
        result.setAmount(payQrcodeAuthCallbackInfo.getTotalFee());
        result.setChannel(payQrcodeAuthCallbackInfo.getChannel());
    }

    /**
     * 获取二维码收款页的Title
     */
    public String getQrcodePageTitle(MerchantUserCommon userInfo) throws BaseException {
        String title = "";
        // Store users take the title from their store, looked up by storeId rather than
        // storeUserId. Everyone else gets the merchant's name.
        if (userInfo.getStoreUserId() != null && !userInfo.getStoreUserId().equals(0)) {
            AgentStore agentStore = agentStoreMapper.selectByPrimaryKey(userInfo.getStoreId());
            title = agentStore.getStoreName();
            log.info("门店名显示二维码支付页title：" + title);
        } else {
            AgentMerchant agentMerchant = agentMerchantMapper.selectByPrimaryKey(userInfo.getMerchantId());
            title = agentMerchant.getName();
            log.info("商户名显示二维码支付页title：" + title);
        }
        return title;

    }

}
