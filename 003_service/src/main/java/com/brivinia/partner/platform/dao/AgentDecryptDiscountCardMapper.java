/*
 * Insert-only mapper that takes the WithBLOBs record type.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentDecryptDiscountCardWithBLOBs;

public interface AgentDecryptDiscountCardMapper {
    int insertSelective(AgentDecryptDiscountCardWithBLOBs record);
}
