/*
 * Read-only mapper returning a WithBLOBs order pay row by id.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;

public interface AgentOrderPayMapper {
    AgentOrderPayWithBLOBs selectByPrimaryKey(Long id);
}
