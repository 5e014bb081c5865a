/*
 * Builds the URL that a payment QR code scan is sent to, based on which payment app's browser
 * opened the page. getPayQrcodeSendAuthUrl rejects expired codes, loads the merchant user and its
 * store, and classifies the user agent. For Alipay or WeChat it asks PublicConfigApplication for
 * the channel config: a returned URL is used as is, and otherwise an OAuth authorization URL is
 * assembled from configured strings around the app id and an encoded callback. For BestPay the
 * plain callback URL itself is returned. Both callbackUrl overloads share one builder and differ
 * only in URL-encoding.
 */
package com.brivinia.merchant.service.impl;

import com.chuangjiangx.domain.merchant.model.MerchantId;
import com.chuangjiangx.domain.merchant.model.StoreId;
import com.chuangjiangx.domain.shared.model.PayEntry;
import com.chuangjiangx.partner.platform.dao.InStoreUserMapper;
import com.chuangjiangx.partner.platform.model.InStoreUser;
import com.chuangjiangx.payment.application.PublicConfigApplication;
import com.chuangjiangx.payment.application.command.PublicConfigCommand;
import com.chuangjiangx.payment.application.result.PublicConfigResult;
import com.brivinia.merchant.VO.pay.BrowserType;
import com.brivinia.merchant.VO.pay.PayQrcodeRedirectInfo;
import com.brivinia.merchant.service.RedirectService;
import com.brivinia.merchant.service.exception.BrowserException;
import com.brivinia.merchant.service.exception.MerchantUserNotExistsException;
import com.brivinia.merchant.service.exception.PayQrcodeTimeOutException;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.service.exception.BaseException;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class RedirectServiceImpl implements RedirectService {

    private static final Logger log = LoggerFactory.getLogger(RedirectServiceImpl.class);

    /**
     * Each callback base is prefixed verbatim to "userId=...", so the configured value must end
     * where a query parameter can start, such as after "?".
     */
    @Value("${pay.qrcode.auth.callback.ali}")
    private String payQrcodeAuthCallbackAli;

    @Value("${pay.qrcode.auth.callback.wx}")
    private String payQrcodeAuthCallbackWX;

    @Value("${pay.qrcode.auth.callback.bestpay}")
    private String payQrcodeAuthCallbackBestPay;

    /**
     * Only the exact value "info" selects the info-scope URL variants below; any other value,
     * including the default, selects the base-scope variants.
     */
    @Value("${pay.oauth.scope:''}")
    private String oauthScope;

    /**
     * sqUrlT begins the WeChat authorization URL and is followed directly by the app id; sqUrlW
     * and wxPayOauth2Info are the two alternative tails appended after the callback.
     */
    @Value("#{configProperties['wxPay.sqURL.T']}")
    private String sqUrlT;

    @Value("#{configProperties['wxPay.sqURL.W']}")
    private String sqUrlW;

    @Value("#{configProperties['wxPay.oauth2.getInfo']}")
    private String wxPayOauth2Info;

    /**
     * The Alipay URL is alipayCommitFrontUrl, then the app id, then one of the two middle strings,
     * then the encoded callback.
     */
    @Value("#{configProperties['alipay.frontUrl']}")
    private String alipayCommitFrontUrl;

    @Value("#{configProperties['alipay.middleUrl']}")
    private String alipayCommitMiddleUrl;

    @Value("#{configProperties['alipay.middleBaseUrl']}")
    private String alipayCommitMiddleBaseUrl;

    @Autowired
    private AgentMerchantUserMapper agentMerchantUserMapper;

    @Autowired
    private PublicConfigApplication publicConfigApplication;

    @Autowired
    private InStoreUserMapper inStoreUserMapper;

    /**
     * Returns null when the channel config lookup returns null; otherwise it returns a URL or
     * throws PayQrcodeTimeOutException, MerchantUserNotExistsException or BrowserException.
     */
    @Override
    public String getPayQrcodeSendAuthUrl(PayQrcodeRedirectInfo payQrcodeRedirectInfo,String id) throws BaseException {
        Long userId = payQrcodeRedirectInfo.getUserId();
        log.info("+++++id++++++"+id);
        Long endTime = payQrcodeRedirectInfo.getEndTime();
        long now = System.currentTimeMillis();
        // endTime is compared with epoch milliseconds, and a null endTime never expires; with
        // endTime 1000, now 1000 passes and now 1001 throws.
        if(endTime != null && now > endTime) {
            throw new PayQrcodeTimeOutException();
        }
        String authUrl = null;
        AgentMerchantUser agentMerchantUser = agentMerchantUserMapper.selectByPrimaryKey(userId);
        InStoreUser inStoreUser = null;
        String openid = null;
        // With no merchant user row, openid and inStoreUser stay null, and the Alipay and WeChat
        // branches throw MerchantUserNotExistsException.
        if(agentMerchantUser != null) {
            openid = agentMerchantUser.getOpenid();
            inStoreUser = inStoreUserMapper.selectByPrimaryKey(agentMerchantUser.getStoreUserId());
        }

        String ua = payQrcodeRedirectInfo.getUserAgent();
        log.info("ua："+ua);
        BrowserType browserType = BrowserType.ofUA(ua);
        // Store id 0 is used when no store user row is found, so the config command can still be
        // built.
        StoreId storeId = new StoreId(inStoreUser == null ? 0 :inStoreUser.getStoreId());
        // A null fee becomes 0; a non-null fee must be numeric text, or the BigDecimal constructor
        // throws NumberFormatException.
        BigDecimal amount = new BigDecimal(payQrcodeRedirectInfo.getTotalFee() == null ? "0" : payQrcodeRedirectInfo.getTotalFee());
        log.info("ffffffffffffffffffff"+browserType.getName());
        // The switch keys on the name from BrowserType.ofUA; any name other than the three cases
        // raises BrowserException, so only pages opened in those apps get a URL.
        switch (browserType.getName()){
            case "ali_pay_browser":
                log.info("浏览器: 支付宝APP");
                if (agentMerchantUser == null) {
                    throw new MerchantUserNotExistsException();
                }
                PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(agentMerchantUser.getMerchantId()), PayEntry.ALIPAY, storeId, amount, openid));
                // When the result carries no URL, the authorization URL is assembled from its app
                // id; when it carries one, that URL is returned unchanged; a null result leaves
                // authUrl null, which the method then returns.
                if (publicConfigResult != null && publicConfigResult.getUrl() == null) {
                    String callbackUrl = callbackUrl(payQrcodeAuthCallbackAli, userId, payQrcodeRedirectInfo, id);
                    //此处根据oauth.scope 来判断授权方式
                    if("info".equals(oauthScope)) {
                        authUrl = alipayCommitFrontUrl + publicConfigResult.getAppId() + alipayCommitMiddleUrl + callbackUrl;
                    } else {
                        authUrl = alipayCommitFrontUrl + publicConfigResult.getAppId() + alipayCommitMiddleBaseUrl + callbackUrl;
                    }
                    log.info("支付宝授权URL: "+ authUrl);
                }else if (publicConfigResult != null && publicConfigResult.getUrl() != null) {
                    log.info("聚合授权url:"+publicConfigResult.getUrl());
                    authUrl = publicConfigResult.getUrl();
                }
                break;
            case "wx_pay_browser":
                log.info("浏览器: 微信APP");
                if (agentMerchantUser == null) {
                    throw new MerchantUserNotExistsException();
                }
                PublicConfigResult publicConfigResultWX = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(agentMerchantUser.getMerchantId()), PayEntry.WXPAY, storeId, amount, openid));

                // Same rule as the Alipay branch: the encoded callback goes after "&redirect_uri="
                // and is followed by the scope-dependent tail.
                if (publicConfigResultWX != null && publicConfigResultWX.getUrl() == null) {
                    String callbackUrl = callbackUrl(payQrcodeAuthCallbackWX, userId, payQrcodeRedirectInfo, id);
                    if("info".equals(oauthScope)) {
                        authUrl = sqUrlT + publicConfigResultWX.getAppId() + "&redirect_uri=" + callbackUrl + wxPayOauth2Info;
                    } else {
                        authUrl = sqUrlT+ publicConfigResultWX.getAppId() + "&redirect_uri=" + callbackUrl+ sqUrlW;
                    }
                    log.info("微信授权URL: "+authUrl);
                }else if (publicConfigResultWX != null && publicConfigResultWX.getUrl() != null) {
                    log.info("聚合授权url:"+publicConfigResultWX.getUrl());
                    authUrl = publicConfigResultWX.getUrl();
                }
                break;
            case "bestpay_browser":
                log.info("浏览器：翼支付APP");
                // BestPay gets the unencoded callback, because here it is the returned URL itself
                // and is not nested inside another URL.
                authUrl = callbackUrl(payQrcodeAuthCallbackBestPay, userId, payQrcodeRedirectInfo,id,false);
                log.info("翼支付URL: "+authUrl);
                break;
            default:
                throw new BrowserException();
        }
        return authUrl;
    }

    /**
     * With host "h?", userId 5, totalFee "1.00", channel 2 and id "abc", the result is
     * "h?userId=5&totalFee=1.00&channel=2&id=abc"; a null or empty id leaves out the id parameter,
     * and a null fee or channel is written as the text "null".
     */
    private String callbackUrl(String authCallbackHost, Long userId, PayQrcodeRedirectInfo payQrcodeRedirectInfo, String id,boolean isEncode) {
        String callbackUrl = authCallbackHost + "userId=" + userId + "&totalFee=" + payQrcodeRedirectInfo.getTotalFee()
                + "&channel=" + payQrcodeRedirectInfo.getChannel();
        if (id != null && !"".equals(id)){
            callbackUrl = callbackUrl + "&id=" + id;
        }
        if (isEncode){
            String encodeCallbackUrl = null;
            try {
                // Encoding is needed because the callback becomes a single parameter value inside
                // the Alipay and WeChat URLs; every Java platform must support UTF-8, so the catch
                // is not reached.
                encodeCallbackUrl = URLEncoder.encode(callbackUrl, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return encodeCallbackUrl;
        }
        return callbackUrl;
    }
    /**
     * Encoding overload, used by the Alipay and WeChat branches.
     */
    private String callbackUrl(String authCallbackHost, Long userId, PayQrcodeRedirectInfo payQrcodeRedirectInfo, String id) {
        return callbackUrl(authCallbackHost, userId, payQrcodeRedirectInfo,id,true);
    }

}
