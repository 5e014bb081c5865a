package com.brivinia.merchant.dao;

import java.util.List;

import com.brivinia.merchant.VO.MerchantQrcodeCommon;
import com.brivinia.merchant.VO.MerchantQrcodeCommonVO;
import com.brivinia.merchant.VO.QrcodeName;

/**
 * QR code queries of the web back office. The vo filters on vo.merchantQrcodeCommon (merchantId, and storeId for
 * the store manager's statements) and pages with vo.page.
 */
public interface MerchantQrcodeCommonMapper {
    /**
     * searchCount pages search with the same vo filter. Change the conditions of both statements
     * together so the page count matches the list.
     */
    int searchCount(MerchantQrcodeCommonVO vo);

    List<MerchantQrcodeCommon> search(MerchantQrcodeCommonVO vo);

    int managerSearchCount(MerchantQrcodeCommonVO vo);

    List<MerchantQrcodeCommon> managerSearch(MerchantQrcodeCommonVO vo);

    /** QR codes with the same name in the same store (the store of QR code id when storeId is null), other than id. */
    List<MerchantQrcodeCommon> check(MerchantQrcodeCommon mqc);

    /**
     * Returns null for an unknown id, and throws TooManyResultsException if the statement yields
     * more than one row. The same holds for managerInfo.
     */
    MerchantQrcodeCommon info(Long id);

    MerchantQrcodeCommon managerInfo(Long id);

    List<MerchantQrcodeCommon> qrcodeName(MerchantQrcodeCommonVO vo);

    List<MerchantQrcodeCommon> qrcodeRealname(MerchantQrcodeCommonVO vo);

    List<MerchantQrcodeCommon> allUsers(MerchantQrcodeCommonVO vo);

    List<MerchantQrcodeCommon> storeName(MerchantQrcodeCommonVO vo);

    List<MerchantQrcodeCommon> managerAllUsers(MerchantQrcodeCommonVO vo);

    List<MerchantQrcodeCommon> managerQrcodeName(MerchantQrcodeCommonVO vo);

    List<MerchantQrcodeCommon> managerQrcodeRealname(MerchantQrcodeCommonVO vo);

    List<QrcodeName> searchQrcodeName(Long storeId);
}
