package com.brivinia.merchant.dao;

/**
 * Both queries take one unnamed argument, so the SQL can refer to it by any name.
 */
public interface AgentMerchantUserCommonMapper {
    /** Number of merchant users holding this openid. */
    int checkOpenId(String openid);

    /** The merchant of a merchant user, null when there is no such user. */
    Long getMerchantId(Long merchantUserId);
}
