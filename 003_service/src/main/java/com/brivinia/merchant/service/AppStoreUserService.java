/*
 * Each method starts from the calling userId and reports failure as BaseException. Creates and
 * edits share UserSearchCreateCommon, and searches share UserSearchCommon and ResultUserSearchVO.
 * The store-prefixed methods mirror searchStoreUser, createStoreUser and editStoreUser with
 * identical parameter types.
 */
package com.brivinia.merchant.service;

import java.util.List;

import com.brivinia.merchant.VO.app.storeUser.EditStoreUserPasswordCommon;
import com.brivinia.merchant.VO.app.storeUser.ResultUserRealname;
import com.brivinia.merchant.VO.app.storeUser.ResultUserSearchVO;
import com.brivinia.merchant.VO.app.storeUser.ResultUserStoreUserInfo;
import com.brivinia.merchant.VO.app.storeUser.UserSearchCommon;
import com.brivinia.merchant.VO.app.storeUser.UserSearchCreateCommon;
import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * Staff of the merchant's stores, for the app (merchant owner and store manager).
 */
public interface AppStoreUserService {
    ResultUserSearchVO searchStoreUser(Long userId, UserSearchCommon vo) throws BaseException;

    void createStoreUser(Long userId, UserSearchCreateCommon vo) throws BaseException;

    void editStoreUser(Long userId, UserSearchCreateCommon vo) throws BaseException;

    /**
     * A password change goes through its own EditStoreUserPasswordCommon, apart from
     * editStoreUser.
     */
    void editStoreUserPassword(Long userId, EditStoreUserPasswordCommon vo) throws BaseException;

    /**
     * id is the staff record to read.
     */
    ResultUserStoreUserInfo storeUserInfo(Long userId, Long id) throws BaseException;

    /**
     * enable is a Byte flag for the staff member storeUserId.
     */
    void storeUserStatus(Long userId, Long storeUserId, Byte enable) throws BaseException;

    ResultUserSearchVO storeSearchStoreUser(Long userId, UserSearchCommon vo) throws BaseException;

    /**
     * storeId picks whose staff names come back.
     */
    List<ResultUserRealname> searchUserRealname(Long userId, Long storeId) throws BaseException;

    void storeCreateStoreUser(Long userId, UserSearchCreateCommon vo) throws BaseException;

    void storeEditStoreUser(Long userId, UserSearchCreateCommon vo) throws BaseException;
}
