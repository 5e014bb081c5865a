/*
 * All calls take the manager's userId. search, info and the two list lookups return
 * MerchantQrcodeCommonVO. add and edit take their own forms. disable and enable are separate calls
 * on one QR code id.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.FORM.AddQRCodeManagerForm;
import com.brivinia.merchant.FORM.UpdateQRCodeManagerForm;
import com.brivinia.merchant.VO.MerchantQrcodeCommonVO;

/**
 * Pay QR codes of the store manager's own store in the web back office.
 */
public interface ManagerQrcodeCommonService {
    /**
     * vo carries the filter and page in, and a MerchantQrcodeCommonVO comes back.
     */
    MerchantQrcodeCommonVO search(Long userId, MerchantQrcodeCommonVO vo) throws Exception;

    void add(Long userId, AddQRCodeManagerForm addQRCodeManagerForm) throws Exception;

    void edit(Long userId, UpdateQRCodeManagerForm updateQRCodeManagerForm) throws Exception;

    MerchantQrcodeCommonVO info(Long userId, Long id) throws Exception;

    void disable(Long userId, Long id) throws Exception;

    void enable(Long userId, Long id) throws Exception;

    MerchantQrcodeCommonVO managerQrcodeName(Long userId) throws Exception;

    /**
     * Takes no filter beyond userId, unlike search.
     */
    MerchantQrcodeCommonVO managerAllUsers(Long userId) throws Exception;
}
