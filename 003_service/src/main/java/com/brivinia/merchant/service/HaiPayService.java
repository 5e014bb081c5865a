/*
 * Looks up the merchant application by appId, the merchant's openid and the merchant user that
 * matches it. It also builds commission figures from four rate Doubles, and checks an
 * application's status.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.CommissionCommon;
import com.brivinia.merchant.service.exception.haipay.UnauthorizedException;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.service.exception.BaseException;
import com.chuangjiangx.payment.query.order.dto.MerchantApplicationCommon;

public interface HaiPayService {

    MerchantApplicationCommon getMerchantKey(String appId) throws Exception;

    String getOpenid(Long merchantId) throws BaseException;

    AgentMerchantUser getMerchantUser(Long merchantId, String openid) throws Exception;

    /**
     * Turns four Double rates and limits into one CommissionCommon, and bad input comes out as
     * BaseException.
     */
    CommissionCommon getCommissionCommon(Double subProrata, Double prorata, Double ProraraLimit, Double ceiling)
            throws BaseException;

    /**
     * Returns nothing on success, and a failed check is signalled by throwing
     * UnauthorizedException.
     */
    void checkApplicationStatus(MerchantApplicationCommon merchantApplicationCommon) throws UnauthorizedException;
}
