/*
 * Reads a merchant-product audit row through the merchant service and turns it into a ProductAudit
 * that carries only its enable switch.
 */
package com.chuangjiangx.domain.product.productAudit;

import com.brivinia.merchant.service.AgentProductAuditService;
import com.brivinia.partner.platform.model.AgentProductAudit;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 读取商户的产品开通记录。
 */
@Repository
public class ProductAuditRepository {

    @Autowired
    private AgentProductAuditService agentProductAuditService;

    /** 商户某产品的开通记录，没有时为 null */
    public ProductAudit fromMerchantIdAndProductId(Long merchantId, Long productId) {
        AgentProductAudit audit = agentProductAuditService.find(merchantId, productId);
        // A missing row gives null rather than DISABLED, so callers must tell "never opened" apart
        // from "opened but not approved".
        return audit == null ? null : new ProductAudit(ProductAudit.Enable.ofStatus(audit.getStatus()));
    }
}
