/*
 * Finds the audit record for one merchant and product pair, using a generated criteria query that
 * matches on both ids.
 */
package com.brivinia.merchant.service.impl;

import com.brivinia.merchant.service.AgentProductAuditService;
import com.brivinia.partner.platform.dao.AgentProductAuditMapper;
import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentProductAuditCriteria;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AgentProductAuditServiceImpl implements AgentProductAuditService {

	@Autowired
	private AgentProductAuditMapper agentProductAuditMapper;
	
	@Override
	public AgentProductAudit find(Long merchantId, Long productId) {
		AgentProductAuditCriteria example = new AgentProductAuditCriteria();
		example.createCriteria().andMerchantIdEqualTo(merchantId).andProductIdEqualTo(productId);
		List<AgentProductAudit> list = agentProductAuditMapper.selectByExample(example);
		// No match gives null; if several rows match, the first one the mapper returns is used,
		// since the query sets no ordering.
		return list.isEmpty() ? null : list.get(0);
	}

}
