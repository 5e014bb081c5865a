/*
 * Declares token lookups that return a merchant user id or a member value, and an SMS push that
 * takes a phone number, flag, CodeMsg and varargs params.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.CodeMsg;
import com.brivinia.merchant.service.impl.ClientMemberValue;

public interface RedisService {
    void pushRongLianSMS(String mobilePhone, Integer flag, CodeMsg codeMsg, String... params);

    Long getMerchantUserID(String token);

    ClientMemberValue getMemberValue(String token);
}
