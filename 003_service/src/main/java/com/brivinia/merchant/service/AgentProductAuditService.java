package com.brivinia.merchant.service;

import com.brivinia.partner.platform.model.AgentProductAudit;

/**
 * 产品审核记录的查询
 */
public interface AgentProductAuditService {

    /** 商户某产品的审核记录，没有时为 null */
    AgentProductAudit find(Long merchantId, Long productId);
}
