package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.code.CancelListVO;
import com.brivinia.merchant.VO.code.ConfigCard;
import com.brivinia.merchant.VO.code.WxCancelCode;

/**
 * WeChat cards of a merchant: the JS-SDK config of the card page, looking up and redeeming a code, the
 * redemption lists of the merchant, a store and a clerk, and whether the card product is enabled.
 */
public interface WxCardService {
    ConfigCard config(String appid, String jsapiTicket, String url) throws Exception;

    WxCancelCode searchCode(Long userId, String code, String type) throws Exception;

    void cancelCode(Long userId, String code, String note) throws Exception;

    /**
     * startTime and endTime are Strings. The three cancel list methods share this parameter shape.
     */
    CancelListVO cancelList(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception;

    CancelListVO storeCancelList(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception;

    CancelListVO clerkCancelList(Long userId, Byte codeType, String startTime, String endTime, String name, Page page) throws Exception;

    /**
     * The result is a boxed Integer, and the type allows null.
     */
    Integer check(Long userId, Long productId) throws Exception;
}
