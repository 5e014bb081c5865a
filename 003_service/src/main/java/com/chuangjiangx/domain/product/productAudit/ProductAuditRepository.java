package com.chuangjiangx.domain.product.productAudit;

import com.brivinia.partner.platform.dao.AgentProductAuditMapper;
import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentProductAuditCriteria;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

import java.util.List;

/**
 * 读取商户的产品开通记录。
 */
@Repository
public class ProductAuditRepository {

    @Autowired
    private AgentProductAuditMapper agentProductAuditMapper;

    /** 商户某产品的开通记录，没有时为 null */
    public ProductAudit fromMerchantIdAndProductId(Long merchantId, Long productId) {
        AgentProductAuditCriteria example = new AgentProductAuditCriteria();
        example.createCriteria().andMerchantIdEqualTo(merchantId).andProductIdEqualTo(productId);
        List<AgentProductAudit> list = agentProductAuditMapper.selectByExample(example);
        if (list.isEmpty()) {
            return null;
        }
        return new ProductAudit(ProductAudit.Enable.ofStatus(list.get(0).getStatus()));
    }
}
