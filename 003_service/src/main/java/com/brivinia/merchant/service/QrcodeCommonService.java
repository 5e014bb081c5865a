/*
 * Declares pay QR-code management keyed by the caller's userId: search, add and edit from forms,
 * detail, enable and disable, and name and user listings. commit and commitALiPay instead take a
 * QR id, a flag, a browser string and extra parameters, and return a String.
 */
package com.brivinia.merchant.service;

import java.util.List;

import com.brivinia.merchant.FORM.AddQRCodeForm;
import com.brivinia.merchant.FORM.UpdateQRCodeForm;
import com.brivinia.merchant.VO.MerchantQrcodeCommonVO;
import com.brivinia.merchant.VO.QrcodeName;

/**
 * Pay QR codes of the merchant in the web back office, and the first redirect of the QR / order / tip pay pages.
 */
public interface QrcodeCommonService {
    MerchantQrcodeCommonVO search(Long userId, MerchantQrcodeCommonVO vo) throws Exception;

    void add(Long userId, AddQRCodeForm addQRCodeForm) throws Exception;

    void edit(Long userId, UpdateQRCodeForm updateQRCodeForm) throws Exception;

    MerchantQrcodeCommonVO info(Long userId, Long id) throws Exception;

    /**
     * Unlike the management methods, takes no userId, so the QR id alone selects the code.
     */
    String commit(Long id, String flag, String browser, String otherParams) throws Exception;

    String commitALiPay(Long id, String flag, String browser, String otherParams) throws Exception;

    void disable(Long userId, Long id) throws Exception;

    void enable(Long userId, Long id) throws Exception;

    MerchantQrcodeCommonVO qrcodeName(Long userId) throws Exception;

    MerchantQrcodeCommonVO allUsers(Long userId) throws Exception;

    MerchantQrcodeCommonVO managerAllUsersByUserId(Long userId, Long storeId) throws Exception;

    /**
     * Returns a plain list of QrcodeName rather than the VO, filtered by storeId.
     */
    List<QrcodeName> searchQrcodeName(Long userId, Long storeId) throws Exception;
}
