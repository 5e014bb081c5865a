/*
 * Pairs a count query and a list query over the same staff search filter and merchant. The other
 * methods are single-account lookups by store user id, a username clash check, and a per-store
 * list of real names.
 */
package com.brivinia.merchant.dao;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import com.brivinia.merchant.VO.app.storeUser.ResultUserRealname;
import com.brivinia.merchant.VO.app.storeUser.ResultUserSearch;
import com.brivinia.merchant.VO.app.storeUser.ResultUserStoreUserInfo;
import com.brivinia.merchant.VO.app.storeUser.UserSearchCommon;

/**
 * Staff queries of the app.
 */
public interface AppStoreUserMapper {
    /**
     * Takes the same vo and merchantId arguments as searchStoreUser below.
     */
    int searchStoreUserCount(@Param("vo") UserSearchCommon vo, @Param("merchantId") Long merchantId);

    List<ResultUserSearch> searchStoreUser(@Param("vo") UserSearchCommon vo, @Param("merchantId") Long merchantId);

    /** Accounts (of any merchant) with this username, other than the account of storeUserId. */
    List<ResultUserSearch> checkUsername(@Param("username") String username, @Param("storeUserId") Long storeUserId);

    /**
     * Maps a store user account to its merchant user id.
     */
    Long getmerchantUserIdByStoreUserId(Long storeUserId);

    ResultUserStoreUserInfo storeUserInfo(Long storeUserId);

    /**
     * Lists the real names of staff under the given merchant and store.
     */
    List<ResultUserRealname> searchUserRealname(@Param("storeId") Long storeId, @Param("merchantId") Long merchantId);
}
