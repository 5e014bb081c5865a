/*
 * Checks the service that records an invoice for a paid order and returns a QR link to the invoice
 * server. The first test follows one order from getInvoiceQrCodeUrl, which inserts one invoice row
 * with status 0 and builds the link. It continues to updateStatus, which marks that row issued by
 * its serial number. The second test swaps the shared StartConfigUtils settings to reach the
 * refused and unreachable-server branches, restoring them afterwards. The third builds the
 * implementation around a mapper whose first lookup reports a clash, showing that crateSerialNo
 * draws again.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.merchant.common.StartConfigUtils;
import com.brivinia.merchant.service.PayAfterInvoiceService;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.partner.platform.service.exception.BaseException;
import com.chuangjiangx.partner.platform.dao.InOrderInvoiceMapper;
import com.chuangjiangx.partner.platform.model.InOrderInvoice;
import com.chuangjiangx.partner.platform.model.InOrderInvoiceExample;
import com.chuangjiangx.payment.application.result.OrderPayResult;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class PayAfterInvoiceServiceImplTest {

    @Autowired private PayAfterInvoiceService payAfterInvoiceService;
    /**
     * The implementation bean is injected as well because crateSerialNo is called on the
     * implementation type.
     */
    @Autowired private PayAfterInvoiceServiceImpl payAfterInvoiceServiceImpl;
    @Autowired private InOrderInvoiceMapper inOrderInvoiceMapper;
    @Autowired private StartConfigUtils startConfigUtils;

    private OrderPayResult paidOrder() {
        OrderPayResult result = new OrderPayResult();
        // nanoTime keeps order and merchant numbers distinct between runs, since invoice rows are
        // looked up by order number.
        result.setOrderNumber("INV" + System.nanoTime());
        result.setStoreId(7L);
        result.setMerchantNum("M" + System.nanoTime());
        result.setOrderAmount(new BigDecimal("12.50"));
        result.setPayTime(new Date());
        return result;
    }

    private List<InOrderInvoice> invoicesOf(String orderNumber) {
        InOrderInvoiceExample example = new InOrderInvoiceExample();
        example.createCriteria().andOrderNumberEqualTo(orderNumber);
        return inOrderInvoiceMapper.selectByExample(example);
    }

    @Test
    void getInvoiceQrCodeUrlRecordsTheInvoiceOncePerOrderAndUpdateStatusMarksItIssued() throws Exception {
        OrderPayResult result = payAfterInvoiceService.getInvoiceQrCodeUrl(paidOrder());
        List<InOrderInvoice> invoices = invoicesOf(result.getOrderNumber());
        assertEquals(1, invoices.size());
        assertEquals(Byte.valueOf((byte) 0), invoices.get(0).getInvoiceStatus());
        // The amount 12.50 appears in the link unchanged as "12.50", after the stored serial
        // number.
        assertEquals(startConfigUtils.invoiceApi + "/invoice/open?serialNo=" + invoices.get(0).getSerialNo() + "&amount=12.50",
                result.getQrcodeUrl());
        // Passing the same order again is refused with OtherException, so an order gets at most
        // one invoice row.
        assertThrows(OtherException.class, () -> payAfterInvoiceService.getInvoiceQrCodeUrl(result));

        payAfterInvoiceService.updateStatus(invoices.get(0).getSerialNo());
        InOrderInvoice issued = invoicesOf(result.getOrderNumber()).get(0);
        assertEquals(Byte.valueOf((byte) 1), issued.getInvoiceStatus());
        assertNotNull(issued.getUpdateTime());
    }

    @Test
    void getInvoiceQrCodeUrlWithoutAUrlWhenRefusedAndFailsWhenTheServerIsDown() throws Exception {
        // StartConfigUtils is a shared bean whose public fields are changed in place. The
        // originals are saved here and restored in the finally block so later tests in the same
        // context do not run with the broken values.
        String secret = startConfigUtils.appSecret;
        String server = startConfigUtils.invoiceApi;
        try {
            startConfigUtils.appSecret = "wrong-secret";
            OrderPayResult refused = payAfterInvoiceService.getInvoiceQrCodeUrl(paidOrder());
            // A refused request still returns the order, but with no link and without writing an
            // invoice row.
            assertNull(refused.getQrcodeUrl());
            assertTrue(invoicesOf(refused.getOrderNumber()).isEmpty());
            // Port 1 on the local host serves as an address that refuses connections, so the call
            // must fail with BaseException code 500001.
            startConfigUtils.invoiceApi = "http://127.0.0.1:1";
            BaseException down = assertThrows(BaseException.class, () -> payAfterInvoiceService.getInvoiceQrCodeUrl(paidOrder()));
            assertEquals("500001", down.getCode());
        } finally {
            startConfigUtils.appSecret = secret;
            startConfigUtils.invoiceApi = server;
        }
    }

    @Test
    void crateSerialNoDrawsAgainAfterACollision() {
        AtomicInteger lookups = new AtomicInteger();
        // The first selectByExample answers with one row, as if the serial number were already
        // taken. Later lookups, insert and update go to the injected mapper.
        InOrderInvoiceMapper collidingOnce = new InOrderInvoiceMapper() {
            public List<InOrderInvoice> selectByExample(InOrderInvoiceExample example) {
                return lookups.getAndIncrement() == 0 ? Collections.singletonList(new InOrderInvoice())
                        : inOrderInvoiceMapper.selectByExample(example);
            }
            public int insert(InOrderInvoice record) {
                return inOrderInvoiceMapper.insert(record);
            }
            public int updateByExampleSelective(InOrderInvoice record, InOrderInvoiceExample example) {
                return inOrderInvoiceMapper.updateByExampleSelective(record, example);
            }
        };
        // The timeout ends the test if the draw loop never stops.
        String serialNo = assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> new PayAfterInvoiceServiceImpl(collidingOnce, startConfigUtils).crateSerialNo());
        // Exactly two lookups: the clash, then a second draw that finds no row.
        assertEquals(2, lookups.get());
        // The serial number must be exactly 44 digits.
        assertTrue(serialNo.matches("\\d{44}"), serialNo);
        // A draw through the Spring bean must differ from the one above.
        assertNotEquals(serialNo, payAfterInvoiceServiceImpl.crateSerialNo());
    }
}
