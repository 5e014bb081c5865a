/*
 * Mapper for product audit rows with a selective insert and criteria reads.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentProductAuditCriteria;

import java.util.List;

public interface AgentProductAuditMapper {
    int insertSelective(AgentProductAudit record);

    List<AgentProductAudit> selectByExample(AgentProductAuditCriteria example);
}
