package com.brivinia.merchant.dao;

import java.util.Date;

import org.apache.ibatis.annotations.Param;

import com.brivinia.partner.platform.model.AgentAliRefreshToken;

/**
 * The merchants' Alipay refresh tokens.
 */
public interface AgentAliRefreshTokenCommonMapper {

    /**
     * The merchantId passed to the update is the source merchant, the one already holding the
     * token being copied.
     */
    AgentAliRefreshToken selectByMerchantId(Long merchantId);

    /**
     * Gives the refresh token and its expiry to the other merchants bound to the same Alipay user.
     */
    int updateRefreshTokenByAliUserId(@Param("expiresTime") Date expiresTime, @Param("refreshToken") String refreshToken,
            @Param("aliUserId") String aliUserId, @Param("merchantId") Long merchantId);
}
