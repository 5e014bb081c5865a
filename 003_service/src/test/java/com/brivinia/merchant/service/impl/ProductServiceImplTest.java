/*
 * Runs ProductService.productApply against the application's database and checks, by direct SQL on
 * agent_product_audit, that each application writes one audit row with status 1 per merchant and
 * product, and that applying again for a product already applied for is refused.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.MerchantApplication;
import com.brivinia.merchant.service.ProductService;
import com.brivinia.merchant.service.exception.ProductExistsException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = MerchantApplication.class)
class ProductServiceImplTest extends TestRows {

    @Autowired private ProductService productService;

    @Test
    void productApplyRecordsOneApplicationPerMerchantAndProduct() {
        // A merchant id from the nanosecond clock keeps this test's audit rows apart from other
        // rows, so the count below sees only the two written here.
        long merchantId = System.nanoTime();
        long userId = owner(merchantId);
        productService.productApply(userId, 1L);
        productService.productApply(userId, 2L);
        assertEquals(1, jdbc.queryForObject("select status from agent_product_audit where merchant_id = ? and product_id = 1",
                Integer.class, merchantId));
        // The repeat for product 1 throws, and the count still being 2 afterwards shows the failed
        // call wrote no row.
        assertThrows(ProductExistsException.class, () -> productService.productApply(userId, 1L));
        assertEquals(2, jdbc.queryForObject("select count(*) from agent_product_audit where merchant_id = ?", Integer.class, merchantId));
    }
}
