/*
 * Looks up, through MyBatis, a merchant's audit record for one product, keyed by both merchant id
 * and product id.
 */
package com.brivinia.merchant.dao;

import com.brivinia.partner.platform.model.AgentProductAudit;
import org.apache.ibatis.annotations.Param;

public interface AgentProductCommonMapper {

    /** 商户对某产品的申请记录，没有时为 null */
    AgentProductAudit selectProductAndAuditStatusByMerchantIdAndProductId(@Param("merchantId") Long merchantId,
                                                                          @Param("productId") Long productId);
}
