/*
 * Returns the current AgentVersionRecode record; failures surface as Exception.
 */
package com.brivinia.merchant.service;

import com.brivinia.partner.platform.model.AgentVersionRecode;

public interface MerchantVersionRecodeService {
    AgentVersionRecode getNowVersion() throws Exception;
}
