/*
 * Checks the store manager's view of pay orders: searching, order details, notes and lookup by
 * order number, each limited to the manager's store. Each test builds a fresh merchant, store and
 * staff account, so counts and totals only see that test's orders.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.VO.MerchantPayOrderCommonVO;
import com.brivinia.merchant.VO.MerchantPayOrderNoteVO;
import com.brivinia.merchant.service.MerchantManagerOrderCommonService;
import com.brivinia.merchant.service.exception.ComponentException;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class MerchantManagerOrderCommonServiceImplTest extends TestRows {

    @Autowired private MerchantManagerOrderCommonService service;

    @Test
    void managerOrderSearchListsOnlyTheManagersStore() throws Exception {
        long m = merchant(), s = store(m), manager = staff(m, s);
        order(m, s, null, "2.00");
        order(m, s, null, "3.00");
        // This 50.00 order sits in a second store of the same merchant and must stay out of the
        // count and the total.
        order(m, store(m), null, "50.00");
        MerchantPayOrderCommonVO result = service.managerOrderSearch(manager, null);
        assertEquals(2, result.getPage().getTotalCount());
        assertEquals(2, result.getList().size());
        // The total 5.00 is 2.00 + 3.00.
        assertEquals("5.00", result.getMerchantCountOrderCommon().getTotalAmount());
    }

    @Test
    void orderInfoShowsOrdersOfTheManagersStoreOnly() throws Exception {
        long m = merchant(), s = store(m), manager = staff(m, s);
        // Type 1 makes the details come from the Alipay row, whose trade_no becomes the
        // transaction id.
        long id = order(m, s, null, "4.00", "type", 1);
        insert("agent_alipay_order", "order_id", id, "trade_no", "A" + id);
        assertEquals("A" + id, service.orderInfo(manager, id).getDto().getTransactionId());
        long elsewhere = order(m, store(m), null, "4.00");
        // An order of another store of the same merchant is refused.
        assertThrows(IllegalAccessErrorException.class, () -> service.orderInfo(manager, elsewhere));
    }

    @Test
    void saveOrderNoteWritesTheNote() throws Exception {
        long id = order(merchant(), null, null, "1.00");
        MerchantPayOrderNoteVO note = new MerchantPayOrderNoteVO();
        note.setId(id);
        note.setNote("n" + id);
        // No user is passed here, so the note is written by order id alone.
        service.saveOrderNote(note);
        assertEquals("n" + id, jdbc.queryForObject("select note from agent_pay_order where id = ?", String.class, id));
    }

    @Test
    void storeGetOrderDetailByOrderNumberRequiresTheUsersMerchantAndStore() throws Exception {
        long m = merchant(), s = store(m), manager = staff(m, s);
        String number = orderNumber(order(m, s, null, "6.00"));
        assertEquals(number, service.storeGetOrderDetailByOrderNumber(manager, number).getOrderNumber());
        // A null order number is refused.
        assertThrows(OtherException.class, () -> service.storeGetOrderDetailByOrderNumber(manager, null));
        // A refund of 6.00 on a 6.00 order with status 3 leaves nothing to refund, so this lookup
        // fails too.
        String spent = orderNumber(order(m, s, null, "6.00", "refund_amount", "6.00", "status", 3));
        assertThrows(OtherException.class, () -> service.storeGetOrderDetailByOrderNumber(manager, spent));
        // Staff of another store and the owner of another merchant both get ComponentException,
        // unlike the OtherException of a missing or spent order.
        assertThrows(ComponentException.class, () -> service.storeGetOrderDetailByOrderNumber(staff(m, store(m)), number));
        assertThrows(ComponentException.class, () -> service.storeGetOrderDetailByOrderNumber(owner(merchant()), number));
    }
}
