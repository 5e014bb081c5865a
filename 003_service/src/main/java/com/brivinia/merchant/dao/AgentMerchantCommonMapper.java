package com.brivinia.merchant.dao;

import org.apache.ibatis.annotations.Param;

/**
 * Merchants sharing one Alipay authorisation.
 */
public interface AgentMerchantCommonMapper {

    /** Sets the app-auth token of every merchant of this Alipay user but the given one. */
    int updateAliTokenByAliUserId(@Param("appAuthToken") String appAuthToken, @Param("aliUserId") String aliUserId,
            @Param("merchantId") Long merchantId);
}
