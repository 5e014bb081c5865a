/*
 * editPassword and forceEditPassword take different forms, UserEditPassword and
 * MainFrceDeitPasswordCommon. forceEditPassword declares only BaseException, while the other
 * methods declare Exception.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.app.user.MainEditMyDetailsCommon;
import com.brivinia.merchant.VO.app.user.MainFrceDeitPasswordCommon;
import com.brivinia.merchant.VO.app.user.ResultMainSearchMyDetails;
import com.brivinia.merchant.VO.app.user.UserEditPassword;
import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 自己的帐号和资料(APP)
 */
public interface AppUserService {

    void editPassword(Long userId, UserEditPassword vo) throws Exception;

    ResultMainSearchMyDetails searchMyDetails(Long userId) throws Exception;

    void editMyDetails(Long userId, MainEditMyDetailsCommon vo) throws Exception;

    /**
     * The store counterpart of editMyDetails, with the same MainEditMyDetailsCommon.
     */
    void storeEditMyDetails(Long userId, MainEditMyDetailsCommon vo) throws Exception;

    void forceEditPassword(Long userId, MainFrceDeitPasswordCommon vo) throws BaseException;
}
