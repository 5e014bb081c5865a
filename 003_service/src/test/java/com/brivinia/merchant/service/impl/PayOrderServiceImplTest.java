/*
 * Checks that merchantApplicationStatus reports whether the caller's merchant has an approved
 * application, here a row with status 2. An unknown user id throws MerchantUserNotExistsException.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.merchant.service.PayOrderService;
import com.brivinia.merchant.service.exception.MerchantUserNotExistsException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class PayOrderServiceImplTest extends TestRows {

    @Autowired private PayOrderService payOrderService;

    @Test
    void merchantApplicationStatusTellsWhetherAnApplicationIsApproved() throws Exception {
        long merchantId = System.nanoTime();
        long user = owner(merchantId);
        // A status 1 application alone gives false. Once a status 2 row is added for the same
        // merchant the answer becomes true, even though the status 1 row remains.
        insert("agent_merchant_application", "merchant_id", merchantId, "status", 1);
        assertFalse(payOrderService.merchantApplicationStatus(user));

        insert("agent_merchant_application", "merchant_id", merchantId, "status", 2);
        assertTrue(payOrderService.merchantApplicationStatus(user));
        assertThrows(MerchantUserNotExistsException.class, () -> payOrderService.merchantApplicationStatus(-1L));
    }
}
