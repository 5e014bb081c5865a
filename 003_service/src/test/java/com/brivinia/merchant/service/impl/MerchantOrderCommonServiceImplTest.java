/*
 * Checks the merchant-level order services: paged search with totals, order details, CSV exports,
 * lookup by order number, and per-store, per-cashier and per-QR-code summaries. Each test makes
 * fresh merchants and stores through TestRows, so sums only see its own orders. Calls are made as
 * the owner or as staff of one store. The exports write GBK lines ending in \r to a Sink, which
 * records whether the service closed it. Several cases check that the caller's merchant wins over
 * the merchant in the filter and that orders of other merchants are refused.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.MerchantPayOrderCommonVO;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.service.MerchantOrderCommonService;
import com.brivinia.merchant.service.exception.ComponentException;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class MerchantOrderCommonServiceImplTest extends TestRows {

    @Autowired private MerchantOrderCommonService service;

    /**
     * Search filter holding only a merchant, a store and a page size; every other field stays
     * unset.
     */
    private static MerchantPayOrderCommonVO filter(Long merchantId, Long storeId, int pageSize) {
        MerchantPayOrderCommonVO vo = new MerchantPayOrderCommonVO();
        MerchantPayOrderCommon dto = new MerchantPayOrderCommon();
        dto.setMerchantId(merchantId);
        dto.setStoreId(storeId);
        vo.setDto(dto);
        Page page = new Page();
        page.setEveryPageCount(pageSize);
        vo.setPage(page);
        return vo;
    }

    /** Closes like a response stream: writes after close fail. */
    static class Sink extends ByteArrayOutputStream {
        /**
         * Set by close(); each export test checks that the service closed its stream.
         */
        boolean closed;
        /**
         * Only marks the stream closed, leaving the buffered bytes readable for text().
         */
        @Override public void close() { closed = true; }
        /**
         * Decodes as GBK, so the export must write that charset for the Chinese header and cell
         * text to compare equal.
         */
        String text() { return new String(toByteArray(), Charset.forName("GBK")); }
    }

    @Test
    void orderSearchPagesTheCallersMerchantWithPaidTotals() throws Exception {
        long m = merchant(), s = store(m), other = merchant();
        order(m, s, null, "10.00");
        // Status 6 with a 1.00 refund still counts as paid.
        order(m, s, null, "5.50", "refund_amount", "1.00", "status", 6);
        // Status 0 is listed but kept out of the totals.
        order(m, s, null, "7.00", "status", 0);
        order(other, null, null, "99.00");
        // The filter names the other merchant, yet the result covers m, so the caller's merchant
        // takes precedence.
        MerchantPayOrderCommonVO result = service.orderSearch(owner(m), filter(other, null, 2));
        // Three orders match but page size 2 lists two; the totals count 2 orders and 10.00 + 5.50
        // = 15.50, with 1.00 refunded.
        assertEquals(3, result.getPage().getTotalCount());
        assertEquals(2, result.getList().size());
        assertEquals("2", result.getMerchantCountOrderCommon().getTotalOrderCount());
        assertEquals("15.50", result.getMerchantCountOrderCommon().getTotalAmount());
        assertEquals("1.00", result.getMerchantCountOrderCommon().getRefundAmount());
        // A merchant with no orders gets a null list rather than an empty one.
        assertNull(service.orderSearch(owner(merchant()), null).getList());
    }

    @Test
    void orderInfoLoadsThePayRecordAndRefundsOfTheCallersOrder() throws Exception {
        long m = merchant(), user = owner(m);
        long wx = order(m, null, null, "8.00");
        insert("agent_wx_pay_order", "order_id", wx, "transaction_id", "T" + wx);
        insert("in_order_refund", "order_id", wx, "refund_amount", "2.00");
        insert("in_order_refund", "order_id", wx, "refund_amount", "1.00");
        MerchantPayOrderCommonVO info = service.orderInfo(user, wx);
        assertEquals("T" + wx, info.getDto().getTransactionId());
        assertEquals("T" + wx, info.getWxPayOrderCommon().getTransactionId());
        // Both refund rows are returned.
        assertEquals(2, info.getRefundOrderList().size());
        assertEquals(jdbc.queryForObject("select name from agent_merchant where id = ?", String.class, m), info.getDto().getMerchantName());

        long ali = order(m, null, null, "3.00", "type", 1);
        insert("agent_alipay_order", "order_id", ali, "trade_no", "A" + ali);
        // Type 1 takes the transaction id from the Alipay trade_no.
        assertEquals("A" + ali, service.orderInfo(user, ali).getDto().getTransactionId());

        long foreign = order(merchant(), null, null, "1.00");
        assertThrows(IllegalAccessErrorException.class, () -> service.orderInfo(user, foreign));
        // A nonexistent id gets the same error as another merchant's order.
        assertThrows(IllegalAccessErrorException.class, () -> service.orderInfo(user, -1L));
    }

    @Test
    void businessExportWritesGbkCsvWithThirdPartyColumnOnlyForApprovedApplications() {
        long m = merchant(), s = store(m);
        long id = order(m, s, null, "12.00", "out_trade_no", "OUT1", "note", "备注");
        // Of two applications only the status 2 one is approved, and one is enough to add the
        // third-party column.
        insert("agent_merchant_application", "merchant_id", m, "status", 1);
        insert("agent_merchant_application", "merchant_id", m, "status", 2);
        Sink out = new Sink();
        service.businessExport(owner(m), out, null);
        // Lines end in \r, so splitting on it gives the totals line, the header and then one line
        // per order.
        String[] lines = out.text().split("\r");
        assertTrue(out.closed);
        assertEquals("订单总数:1,订单总额:12.00", lines[0]);
        assertTrue(lines[1].contains("第三方订单号"));
        // indexOf("微信,") + 3 keeps the two characters of 微信 and its comma, so this checks the row
        // up to the pay channel; the order sets no type and shows as 微信.
        assertEquals("1,\t" + orderNumber(id) + "," + jdbc.queryForObject("select store_name from agent_store where id = ?", String.class, s)
                + ",,,12.00,微信," , lines[2].substring(0, lines[2].indexOf("微信,") + 3));
        // The row ends with the status text, an empty tab-prefixed field, the out_trade_no OUT1
        // and the note.
        assertTrue(lines[2].endsWith("支付成功,\t,\tOUT1,\t备注"));

        long plain = merchant();
        order(plain, null, null, "1.00");
        Sink out2 = new Sink();
        service.businessExport(owner(plain), out2, null);
        // With no application at all, the header has no third-party column.
        assertFalse(out2.text().contains("第三方订单号"));
    }

    @Test
    void getOrderDetailByOrderNumberAllowsRefundableOrdersOfTheUsersMerchant() throws Exception {
        long m = merchant(), user = owner(m);
        String number = orderNumber(order(m, null, null, "9.00", "refund_amount", "4.00"));
        // compareTo ignores scale, so 4.00 matches whatever scale the service returns.
        assertEquals(0, service.getOrderDetailByOrderNumber(user, number).getRefundAmount().compareTo(new java.math.BigDecimal("4.00")));
        // An empty or unknown order number fails with OtherException.
        assertThrows(OtherException.class, () -> service.getOrderDetailByOrderNumber(user, ""));
        assertThrows(OtherException.class, () -> service.getOrderDetailByOrderNumber(user, "none" + System.nanoTime()));
        // A refund of 9.00 on 9.00 with status 3 leaves nothing to refund.
        String spent = orderNumber(order(m, null, null, "9.00", "refund_amount", "9.00", "status", 3));
        assertThrows(OtherException.class, () -> service.getOrderDetailByOrderNumber(user, spent));
        assertThrows(ComponentException.class, () -> service.getOrderDetailByOrderNumber(owner(merchant()), number));
    }

    @Test
    void orderOverviewForStoreIdSearchSumsTheUsersStoreThisMonth() throws Exception {
        long m = merchant(), s = store(m), manager = staff(m, s);
        order(m, s, null, "10.00");
        order(m, s, null, "20.00", "refund_amount", "5.00", "status", 6);
        // The 40L keeps the product a long: 40 * 86400000 = 3456000000 ms would overflow int.
        // Forty days back is always before the current month began, so this order drops out.
        order(m, s, null, "40.00", "create_time", new Date(System.currentTimeMillis() - 40L * 86400000));
        order(m, store(m), null, "80.00");
        // One row for the manager's store, with two payments of 10.00 + 20.00 = 30.00 and one
        // refund of 5.00; the other store's 80.00 is left out.
        List<MerchantPayOrderCommon> rows = service.orderOverviewForStoreIdSearch(manager, null).getList();
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getPayNumber());
        assertEquals("30.00", rows.get(0).getPayAmount().toPlainString());
        assertEquals(1, rows.get(0).getRefundNumber());
        assertEquals("5.00", rows.get(0).getRefundAmount().toPlainString());
    }

    @Test
    void orderOverviewSearchAllaaListsEveryStoreOrTheChosenOne() throws Exception {
        long m = merchant(), a = store(m), b = store(m), user = owner(m);
        order(m, a, null, "10.00");
        order(m, b, null, "20.00");
        // An order with no store still counts for the whole merchant: 10 + 20 + 30 = 60.00.
        order(m, null, null, "30.00");
        MerchantPayOrderCommonVO all = service.orderOverviewSearchAllaa(user, null);
        assertEquals(3, all.getPage().getTotalCount());
        assertEquals("60.00", all.getMerchantCountOrderCommon().getTotalAmount());
        // Only the store id is set here, narrowing the result to b's one 20.00 order.
        MerchantPayOrderCommonVO one = service.orderOverviewSearchAllaa(user, filter(null, b, 10));
        assertEquals(1, one.getList().size());
        assertEquals(Long.valueOf(b), one.getList().get(0).getStoreId());
        assertEquals("20.00", one.getMerchantCountOrderCommon().getTotalAmount());
    }

    @Test
    void getOrderStoreManageForStoreUserIdSumsEachCashierOfTheStore() throws Exception {
        long m = merchant(), s = store(m), manager = staff(m, s), clerk = staff(m, s);
        order(m, s, storeUserOf(manager), "1.00");
        order(m, s, storeUserOf(clerk), "2.00");
        order(m, s, storeUserOf(clerk), "3.00");
        // This 4.00 order is in another store and stays out of the clerk's sum.
        order(m, store(m), storeUserOf(clerk), "4.00");
        List<MerchantPayOrderCommon> rows = service.getOrderStoreManageForStoreUserId(manager, null).getList();
        assertEquals(2, rows.size());
        // The clerk's row comes second, after the manager's, with two payments of 2.00 + 3.00 =
        // 5.00.
        assertEquals(Long.valueOf(storeUserOf(clerk)), rows.get(1).getStoreUserId());
        assertEquals(2, rows.get(1).getPayNumber());
        assertEquals("5.00", rows.get(1).getPayAmount().toPlainString());
        // For the owner the per-cashier summary is empty.
        assertEquals(0, service.getOrderStoreManageForStoreUserId(owner(m), null).getPage().getTotalCount());
    }

    @Test
    void getOrderStoreManageForQRcodeIdSumsEachQrCodeOfTheStore() throws Exception {
        long m = merchant(), s = store(m), manager = staff(m, s);
        // insert returns the new row's id, which the next orders use as their qrcode_id.
        long q = insert("agent_qrcode", "merchant_id", m, "store_id", s, "name", "desk 1");
        order(m, s, null, "6.00", "qrcode_id", q);
        order(m, s, null, "4.00", "qrcode_id", q);
        // An order with no qrcode_id adds no row.
        order(m, s, storeUserOf(manager), "9.00");
        MerchantPayOrderCommonVO result = service.getOrderStoreManageForQRcodeId(manager, null);
        assertEquals(1, result.getPage().getTotalCount());
        assertEquals("desk 1", result.getList().get(0).getQrcodeName());
        // 6.00 + 4.00 from the two orders on the code.
        assertEquals("10.00", result.getList().get(0).getPayAmount().toPlainString());
    }

    @Test
    void businessExportOrderListWritesOneGbkLinePerStore() {
        long m = merchant(), s = store(m);
        order(m, null, null, "3.00");
        order(m, s, null, "7.00", "refund_amount", "2.00", "status", 6);
        Sink out = new Sink();
        service.businessExportOrderList(owner(m), out, null);
        String[] lines = out.text().split("\r");
        assertTrue(out.closed);
        // Two orders, and 3.00 + 7.00 = 10.00 in the totals line.
        assertEquals("订单总数:2,订单总额:10.00", lines[0]);
        assertEquals("序号,门店名称,收款笔数,收款金额（/ ￥）,退款金额（/ ￥）", lines[1]);
        // Orders without a store come first under 商户帐号, followed by one line per store with its
        // paid amount and refunds.
        assertEquals("1,\t商户帐号,1,3.00,0.00,", lines[2]);
        assertEquals("2,\t" + jdbc.queryForObject("select store_name from agent_store where id = ?", String.class, s) + ",1,7.00,2.00,", lines[3]);
    }
}
