/*
 * Reads one AgentVersionRecode, the version to display, with no arguments.
 */
package com.brivinia.merchant.dao;

import com.brivinia.partner.platform.model.AgentVersionRecode;

public interface MerchantVersionRecodeMapper {
    AgentVersionRecode displayNowVersion();
}
