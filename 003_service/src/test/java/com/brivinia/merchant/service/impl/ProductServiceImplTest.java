package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.MerchantApplication;
import com.brivinia.merchant.service.ProductService;
import com.brivinia.merchant.service.exception.ProductExistsException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = MerchantApplication.class)
class ProductServiceImplTest {

    @Autowired private ProductService productService;
    @Autowired private JdbcTemplate jdbc;

    @Test
    void productApplyRecordsOneApplicationPerMerchantAndProduct() {
        long merchantId = System.nanoTime();
        jdbc.update("insert into agent_merchant_user (merchant_id, username) values (?, ?)", merchantId, "p" + merchantId);
        long userId = jdbc.queryForObject("select id from agent_merchant_user where merchant_id = ?", Long.class, merchantId);
        productService.productApply(userId, 1L);
        productService.productApply(userId, 2L);
        assertEquals(1, jdbc.queryForObject("select status from agent_product_audit where merchant_id = ? and product_id = 1",
                Integer.class, merchantId));
        assertThrows(ProductExistsException.class, () -> productService.productApply(userId, 1L));
        assertEquals(2, jdbc.queryForObject("select count(*) from agent_product_audit where merchant_id = ?", Integer.class, merchantId));
    }
}
