/*
 * Checks the cashier's view of pay orders: the cashier's own orders in their store, plus the
 * store's QR code orders in details. Each test gives the store two staff accounts, so orders of a
 * colleague can be told apart from the cashier's.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.VO.MerchantPayOrderCommonVO;
import com.brivinia.merchant.service.MerchantOrderCashierService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class MerchantOrderCashierServiceImplTest extends TestRows {

    @Autowired private MerchantOrderCashierService service;

    @Test
    void orderSearchListsTheCashiersOwnOrders() throws Exception {
        long m = merchant(), s = store(m), cashier = staff(m, s), other = staff(m, s);
        // Orders are tied to a cashier through the store user id of their account.
        order(m, s, storeUserOf(cashier), "1.50");
        order(m, s, storeUserOf(cashier), "2.50", "status", 4);
        order(m, s, storeUserOf(other), "9.00");
        MerchantPayOrderCommonVO result = service.orderSearch(cashier, null);
        assertEquals(2, result.getPage().getTotalCount());
        assertEquals(2, result.getList().size());
        // Both orders are listed, but only the first counts in the totals: the status 4 order adds
        // nothing, giving count 1 and 1.50.
        assertEquals("1", result.getMerchantCountOrderCommon().getTotalOrderCount());
        assertEquals("1.50", result.getMerchantCountOrderCommon().getTotalAmount());
    }

    @Test
    void orderInfoShowsOwnOrdersAndQrCodeOrdersOfTheStore() throws Exception {
        long m = merchant(), s = store(m), cashier = staff(m, s), other = staff(m, s);
        long own = order(m, s, storeUserOf(cashier), "3.00");
        insert("agent_wx_pay_order", "order_id", own, "transaction_id", "T" + own);
        insert("in_order_refund", "order_id", own, "refund_amount", "1.00");
        MerchantPayOrderCommonVO info = service.orderInfo(cashier, own);
        assertEquals("T" + own, info.getDto().getTransactionId());
        // The order's one refund row comes back with the details.
        assertEquals(1, info.getRefundOrderList().size());

        // A colleague's order with a qrcode_id is visible to the cashier; the same kind of order
        // without one is refused below.
        long qr = order(m, s, storeUserOf(other), "3.00", "type", 1, "qrcode_id", 7);
        insert("agent_alipay_order", "order_id", qr, "trade_no", "A" + qr);
        assertEquals("A" + qr, service.orderInfo(cashier, qr).getDto().getTransactionId());

        long colleagues = order(m, s, storeUserOf(other), "3.00");
        assertThrows(IllegalAccessErrorException.class, () -> service.orderInfo(cashier, colleagues));
        long otherStore = order(m, store(m), storeUserOf(cashier), "3.00");
        // The cashier's own order in another store is refused as well.
        assertThrows(IllegalAccessErrorException.class, () -> service.orderInfo(cashier, otherStore));
    }
}
