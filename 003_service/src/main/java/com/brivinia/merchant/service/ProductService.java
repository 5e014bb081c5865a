package com.brivinia.merchant.service;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 产品业务
 */
public interface ProductService {

    /** 商户申请开通产品，每个商户每个产品只能申请一次 */
    void productApply(Long userId, Long id) throws BaseException;
}
