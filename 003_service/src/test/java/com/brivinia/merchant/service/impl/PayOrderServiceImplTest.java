package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.merchant.service.PayOrderService;
import com.brivinia.merchant.service.exception.MerchantUserNotExistsException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest
class PayOrderServiceImplTest {

    @Autowired private PayOrderService payOrderService;
    @Autowired private JdbcTemplate jdbc;

    @Test
    void merchantApplicationStatusTellsWhetherAnApplicationIsApproved() throws Exception {
        long merchantId = System.nanoTime();
        long user = PayRows.insert(jdbc, "agent_merchant_user", "merchant_id", merchantId, "username", "m" + merchantId);
        PayRows.insert(jdbc, "agent_merchant_application", "merchant_id", merchantId, "status", 1);
        assertFalse(payOrderService.merchantApplicationStatus(user));

        PayRows.insert(jdbc, "agent_merchant_application", "merchant_id", merchantId, "status", 2);
        assertTrue(payOrderService.merchantApplicationStatus(user));
        assertThrows(MerchantUserNotExistsException.class, () -> payOrderService.merchantApplicationStatus(-1L));
    }
}
