/*
 * Saves one AgentCustomerAdvice record; errors surface as a checked Exception.
 */
package com.brivinia.merchant.service;

import com.brivinia.partner.platform.model.AgentCustomerAdvice;

public interface CustomerAdviceService {
    void addCustomerAdvice(AgentCustomerAdvice customerAdvice) throws Exception;
}
