/*
 * Returns the current version record exactly as the mapper's displayNowVersion query yields it;
 * this service adds no selection or checks of its own.
 */
package com.brivinia.merchant.service.impl;

import com.brivinia.merchant.dao.MerchantVersionRecodeMapper;
import com.brivinia.merchant.service.MerchantVersionRecodeService;
import com.brivinia.partner.platform.model.AgentVersionRecode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantVersionRecodeServiceImpl implements MerchantVersionRecodeService {

    @Autowired
    private MerchantVersionRecodeMapper merchantVersionRecodeMapper;

    @Override
    public AgentVersionRecode getNowVersion() throws Exception {
        return merchantVersionRecodeMapper.displayNowVersion();
    }
}
