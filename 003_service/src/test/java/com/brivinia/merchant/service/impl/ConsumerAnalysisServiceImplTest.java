/*
 * Checks consumer statistics for a merchant or one of its stores: the average paid order, new
 * versus repeat payers, and paid orders per half hour of the day. The paid() helper writes an
 * order plus the WeChat or Alipay row naming the payer, so every order has a payer the statistics
 * can group by.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.service.ConsumerAnalysisService;

import java.sql.Timestamp;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ConsumerAnalysisServiceImplTest extends TestRows {

    @Autowired private ConsumerAnalysisService service;

    /** A paid order of the consumer (WeChat openid for type 0, Alipay buyer for type 1) at the pay time. */
    private void paid(long m, Long s, int type, String consumer, String amount, String payTime) {
        // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form and throws IllegalArgumentException
        // for anything else.
        long id = order(m, s, null, amount, "type", type, "pay_time", Timestamp.valueOf(payTime));
        if (type == 0) {
            insert("agent_wx_pay_order", "order_id", id, "openid", consumer);
        } else {
            insert("agent_alipay_order", "order_id", id, "buyer_user_id", consumer);
        }
    }

    @Test
    void unitPriceIsTheAveragePaidOrderOfTheMerchantOrStore() {
        long m = merchant(), s = store(m);
        paid(m, s, 0, "a", "10.00", "2024-01-01 10:00:00");
        paid(m, null, 0, "a", "20.00", "2024-01-01 10:00:00");
        // Status 0 keeps this 99.00 order out of every figure, so the merchant average is (10.00 +
        // 20.00) / 2 = 15.0 and the store sees only its own 10.00.
        order(m, s, null, "99.00", "status", 0);
        assertEquals(15.0, service.unitPrice(m, null));
        assertEquals(10.0, service.unitPrice(m, s));
        assertEquals(0.0, service.unitPrice(merchant(), null));
        // A merchant id of 0 is rejected, while a real merchant with no orders yields 0.0.
        assertThrows(IllegalArgumentException.class, () -> service.unitPrice(0L, null));
    }

    @Test
    void newAndOldConsumerRatioCountsOnceAndRepeatPayers() {
        long m = merchant();
        // The nanoTime suffix keeps these payers apart from the plain "a", "b" and "c" payers used
        // by the other tests.
        String c = "c" + System.nanoTime();
        paid(m, null, 0, c + "wx", "1.00", "2024-01-01 10:00:00");
        paid(m, null, 0, c + "wx", "1.00", "2024-01-02 10:00:00");
        paid(m, null, 1, c + "ali", "1.00", "2024-01-01 10:00:00");
        paid(m, null, 1, c + "new", "1.00", "2024-01-01 10:00:00");
        // The wx payer paid on two days and counts as one old consumer; the ali and new payers
        // paid once each, giving two new ones.
        Map<String, Integer> ratio = service.newAndOldConsumerRatio(m, null);
        assertEquals(Integer.valueOf(1), ratio.get("oldConsumer"));
        assertEquals(Integer.valueOf(2), ratio.get("newConsumer"));
        assertEquals(Integer.valueOf(0), service.newAndOldConsumerRatio(merchant(), null).get("oldConsumer"));
    }

    @Test
    void consumeTimeCountsPaidOrdersPerHalfHour() throws Exception {
        long m = merchant();
        paid(m, null, 0, "a", "1.00", "2024-01-01 09:40:00");
        paid(m, null, 0, "b", "1.00", "2024-01-03 09:59:59");
        paid(m, null, 1, "c", "1.00", "2024-01-01 00:10:00");
        Map<Double, Integer> slots = service.consumeTime(m, null);
        // Every one of the 48 half-hour slots is present, with empty slots mapped to 0.
        assertEquals(48, slots.size());
        // 09:40 and 09:59:59 fall on different days but in the same 9:30–10:00 slot, keyed 9.5;
        // 00:10 lands in slot 0.0.
        assertEquals(Integer.valueOf(2), slots.get(9.5));
        assertEquals(Integer.valueOf(1), slots.get(0.0));
        assertEquals(Integer.valueOf(0), slots.get(23.5));
    }
}
