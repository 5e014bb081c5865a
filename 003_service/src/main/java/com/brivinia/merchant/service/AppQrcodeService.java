/*
 * Each method takes the caller's userId first, and failures surface as BaseException. Creates and
 * edits share QrcodeCreateCommon, searches return ResultQrcodeSearchVO, and the name lookups
 * return SearchQrcodeNameDtoVO.
 */
package com.brivinia.merchant.service;

import java.util.List;

import com.brivinia.merchant.VO.app.qrcode.QrcodeCreateCommon;
import com.brivinia.merchant.VO.app.qrcode.QrcodeSearchCommon;
import com.brivinia.merchant.VO.app.qrcode.ResultQrcodInfo;
import com.brivinia.merchant.VO.app.qrcode.ResultQrcodeSearchVO;
import com.brivinia.merchant.VO.app.qrcode.SearchQrcodeNameDtoVO;
import com.brivinia.merchant.VO.app.storeUser.ResultUserRealname;
import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * Pay QR codes for the app (merchant owner; "store*" for the store manager, "clerk*" for staff).
 */
public interface AppQrcodeService {
    /**
     * storeId narrows the names to one store.
     */
    SearchQrcodeNameDtoVO qrcodeName(Long userId, Long storeId) throws BaseException;

    ResultQrcodeSearchVO searchQrcode(Long userId, QrcodeSearchCommon vo) throws BaseException;

    void createQrcode(Long userId, QrcodeCreateCommon vo) throws BaseException;

    void editQrcode(Long userId, QrcodeCreateCommon vo) throws BaseException;

    ResultQrcodInfo infoQrcode(Long userId, Long id) throws BaseException;

    /**
     * enable is a Byte flag that sets the state of the QR code qrcodeId.
     */
    void qrcodeStatus(Long userId, Long qrcodeId, Byte enable) throws BaseException;

    /**
     * Real names of staff. No store id is passed; only the userId is given.
     */
    List<ResultUserRealname> storeSearchUserRealname(Long userId) throws BaseException;

    /**
     * This and the next two methods are the store-manager versions of searchQrcode, createQrcode
     * and editQrcode, with the same parameter types.
     */
    ResultQrcodeSearchVO storeSearchQrcode(Long userId, QrcodeSearchCommon vo) throws BaseException;

    void storeCreateQrcode(Long userId, QrcodeCreateCommon vo) throws BaseException;

    void storeEditQrcode(Long userId, QrcodeCreateCommon vo) throws BaseException;

    /**
     * The owner's client lookup takes a storeId. The store and clerk versions below take only
     * userId.
     */
    SearchQrcodeNameDtoVO clientQrcodeName(Long userId, Long storeId) throws BaseException;

    SearchQrcodeNameDtoVO storeClientQrcodeName(Long userId) throws BaseException;

    SearchQrcodeNameDtoVO clerkClientQrcodeName(Long userId) throws BaseException;
}
