/*
 * Saves customer feedback by passing the given AgentCustomerAdvice straight to the mapper's
 * selective insert. No validation or defaults are applied before the write.
 */
package com.brivinia.merchant.service.impl;

import com.brivinia.merchant.service.CustomerAdviceService;
import com.brivinia.partner.platform.dao.AgentCustomerAdviceMapper;
import com.brivinia.partner.platform.model.AgentCustomerAdvice;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerAdviceServiceImpl implements CustomerAdviceService {

    @Autowired
    private AgentCustomerAdviceMapper customerAdviceMapper;

    @Override
    public void addCustomerAdvice(AgentCustomerAdvice customerAdvice) throws Exception {
        customerAdviceMapper.insertSelective(customerAdvice);

    }
}
