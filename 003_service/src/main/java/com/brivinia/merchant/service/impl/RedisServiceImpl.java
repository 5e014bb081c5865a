/*
 * Redis-backed helpers: one queues SMS requests as JSON on a Redis list, and two read JSON values
 * stored under a client token and map them to objects.
 */
package com.brivinia.merchant.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinia.merchant.VO.CodeMsg;
import com.brivinia.merchant.VO.MobileMsg;
import com.brivinia.merchant.service.RedisService;
import com.brivinia.partner.platform.model.AgentClientToken;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

@Service("redisServiceImplMerchant")
public class RedisServiceImpl implements RedisService {

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Override
    public void pushRongLianSMS(String mobilePhone, Integer flag, CodeMsg codeMsg,String... params) {
        MobileMsg mobileMsg = new MobileMsg();
        mobileMsg.setType(flag);
        mobileMsg.setRec_num(mobilePhone);
        String [] str = new String[params.length];
        System.arraycopy(params,0,str,0,params.length);
        mobileMsg.setMessage(str);
        mobileMsg.setSms_param(JSON.toJSONString(codeMsg));
        redisTemplate.opsForList().rightPush("ronglian_sfyz_sms", JSON.toJSONString(mobileMsg));
    }

	@Override
	public Long getMerchantUserID(String token) {
		// The token is itself the Redis key; the null check makes the method return null when no
		// token object was parsed.
		AgentClientToken tokenVo = JSONObject.parseObject(redisTemplate.opsForValue().get(token), AgentClientToken.class);
		return tokenVo == null ? null : tokenVo.getMerchantUserId();
	}

    @Override
    public ClientMemberValue getMemberValue(String token) {
        // Member values are stored under "memberValue" followed by the token, so token "t1" reads
        // key "memberValuet1".
        return JSONObject.parseObject(redisTemplate.opsForValue().get("memberValue"+token), ClientMemberValue.class);
    }
}
