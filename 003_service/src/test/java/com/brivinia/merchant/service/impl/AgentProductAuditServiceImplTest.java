/*
 * Checks against the database that AgentProductAuditService.find picks the audit row matching both
 * merchant id and product id, and gives null when the merchant has no row for that product.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brivinia.merchant.MerchantApplication;
import com.brivinia.merchant.service.AgentProductAuditService;
import com.brivinia.partner.platform.model.AgentProductAudit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = MerchantApplication.class)
class AgentProductAuditServiceImplTest {

    @Autowired private AgentProductAuditService agentProductAuditService;
    @Autowired private JdbcTemplate jdbc;

    @Test
    void findGivesTheMerchantsApplicationForTheProduct() {
        // A nanosecond clock value as merchant id keeps these rows apart from rows left by earlier
        // runs.
        long merchantId = System.nanoTime();
        // The target row has status 3; the same merchant with product 2 and the next merchant with
        // product 1 both have status 1, so a lookup ignoring either key would fail the asserts.
        jdbc.update("insert into agent_product_audit (merchant_id, product_id, status) values (?, 1, 3), (?, 2, 1), (?, 1, 1)",
                merchantId, merchantId, merchantId + 1);
        AgentProductAudit audit = agentProductAuditService.find(merchantId, 1L);
        assertEquals(merchantId, audit.getMerchantId());
        assertEquals((byte) 3, audit.getStatus());
        assertNull(agentProductAuditService.find(merchantId, 3L));
    }
}
