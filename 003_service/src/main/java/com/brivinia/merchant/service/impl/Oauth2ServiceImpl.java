/*
 * Runs an authorization-code flow for merchant applications. queryAppid rejects unknown app ids.
 * getCode stores a fresh code with a five-minute expiry against the app id and returns the
 * redirect URI carrying the code and state. accessToken checks that the app id and code match and
 * that the app id and secret match, then checks the code's expiry, and finally issues a token
 * valid for `year` years and stores it with the user's openid under that code. accessToken reports
 * failures through errcode and errmsg on the passed TokenResponse rather than by throwing.
 */
package com.brivinia.merchant.service.impl;

import com.brivinia.merchant.VO.Oauth2Common;
import com.brivinia.merchant.VO.TokenResponse;
import com.brivinia.merchant.dao.AgentOauth2CommonMaper;
import com.brivinia.merchant.service.Oauth2Service;
import com.brivinia.merchant.service.exception.Oauth2Exception;
import com.brivinia.partner.platform.model.AgentAccessToken;
import com.brivinia.partner.platform.model.AgentMerchantApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
class Oauth2ServiceImpl implements Oauth2Service {
    /**
     * Token lifetime in years; used both for the stored expiry date and for expires_in.
     */
    private final Integer year = 2;
    @Autowired
    private AgentOauth2CommonMaper oauth2CommonMaper;
    @Override
    public void queryAppid(String appid) throws Exception {
        // A null result means the app id is unknown and raises Oauth2Exception.
        String existingAppid = oauth2CommonMaper.queryAppid(appid);
        if (existingAppid == null) {
            throw new Oauth2Exception("40030", "参数缺失");
        }
    }

    @Override
    public String getCode(String redirect_uri, String state, String appId){
        //生成code
        String code = generateStringCode();
        //获取当前时间后5分钟的时间
        Date now = new Date();
        // 300000 ms = 5 minutes from now; accessToken compares against this stored expiry.
        Date afterDate = new Date(now.getTime() + 300000);
        //向数据库添加code
        oauth2CommonMaper.addCode(code,afterDate,appId);
        // For redirect "cb", code "C" and state "s" this returns "cb/?code=C&state=s".
        redirect_uri = redirect_uri + "/?code=" + code + "&state=" + state;
        return redirect_uri;
    }

    @Override
    public TokenResponse accessToken(Oauth2Common oauth2Common,TokenResponse tokenResponse,Integer merchantUserId) {
        //判断appid和code是否匹配
        List<AgentAccessToken> agentAccessTokenList = oauth2CommonMaper.getAppIdAndCode(oauth2Common.getAppid(),oauth2Common.getCode());
        // No row for this app id and code pair stops the flow before the secret is checked.
        if (agentAccessTokenList.size() == 0) {
            tokenResponse.setErrcode("000001");
            tokenResponse.setErrmsg("Appid对应的Code不匹配.");
            return tokenResponse;
        }

        //判断是否是有效应用
        List<AgentMerchantApplication> agentMerchantApplication = oauth2CommonMaper.getAgentMerchantApplication(oauth2Common.getAppid(),oauth2Common.getSecret());
        // The secret is checked against the same app id; a mismatch returns an error without
        // issuing a token.
        if (agentMerchantApplication.size() == 0) {
            tokenResponse.setErrcode("000001");
            tokenResponse.setErrmsg("APP应用验证不通过.");
            return tokenResponse;
        }
        //判断是否过期
        Date now = Calendar.getInstance().getTime();
        // Only the first matching row's expiry is used. The code is valid only while now is
        // strictly before that time.
        if (now.before(agentAccessTokenList.get(0).getCodeExpireTime())) {
            //code验证通过，生成token并查询openid
            String token = generateStringToken();
            String openid = oauth2CommonMaper.QueryOpenid(merchantUserId);
            //更新token和openid
            //过期时间转换成date格式
            Calendar curr = Calendar.getInstance();
            // Stored expiry is the current time plus `year` calendar years.
            curr.set(Calendar.YEAR,curr.get(Calendar.YEAR)+year);
            Date accessTokenExpireTime = curr.getTime();
            // The token and openid are saved under the code that was exchanged.
            oauth2CommonMaper.addToken(oauth2Common.getCode(),openid,token,accessTokenExpireTime);

            tokenResponse.setAccess_token(token);
            // 31536000 seconds is a 365-day year, so with year = 2 expires_in is 63072000. That
            // can differ by a leap day from the calendar date stored above.
            tokenResponse.setExpires_in((long)(31536000 * year));
            tokenResponse.setOpenid(openid);
            return tokenResponse;
        }else{
            tokenResponse.setErrcode("000001");
            tokenResponse.setErrmsg("code已过期");
            return tokenResponse;
        }

    }

    /**
     * Builds an authorization code: an upper-cased random UUID, a hyphen, then the current time in
     * milliseconds.
     */
    private String generateStringCode() {
        //生成uuid
        UUID uuid = UUID.randomUUID();
        String code = uuid.toString();
        //转为大写
        code = code.toUpperCase();
        Long date = System.currentTimeMillis();
        return code + "-" + date.toString();
    }

    private String generateStringToken() {
        //生成uuid
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        Long date = System.currentTimeMillis();
        //去掉uuid的“-”
        String temp = str.substring(0, 8) + str.substring(9, 13) + str.substring(14, 18) + str.substring(19, 23) + str.substring(24);
        return date.toString() + temp;
    }
}
