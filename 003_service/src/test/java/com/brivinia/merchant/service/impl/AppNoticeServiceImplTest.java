/*
 * Tests the app notice listings against rows inserted straight into agent_trade_notice and
 * agent_system_notice: trade notices scoped to a merchant owner, a store manager or a clerk, and
 * system notices seen by any merchant. Each trade test makes fresh merchants, stores and staff
 * through the inherited row helpers, so counts cover only its own rows; the system test compares
 * with the count taken before its insert.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.app.notice.ResultSystemNoticeVO;
import com.brivinia.merchant.VO.app.notice.ResultTradeNotice;
import com.brivinia.merchant.VO.app.notice.ResultTradeNoticeVO;
import com.brivinia.merchant.service.AppNoticeService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class AppNoticeServiceImplTest extends TestRows {

    @Autowired private AppNoticeService service;

    /**
     * A null store or store user leaves that column empty; trade_time is minutesAgo minutes (60000
     * ms each) before now, so ordering can be tested.
     */
    private void notice(long m, Long s, Long su, String number, long minutesAgo) {
        insert("agent_trade_notice", "merchant_id", m, "store_id", s, "store_user_id", su, "order_number", number,
                "trade_amount", "1.00", "trade_type", "1", "trade_time", new Date(System.currentTimeMillis() - minutesAgo * 60000));
    }

    @Test
    void tradeNoticeListsTheMerchantsMessagesNewestFirst() throws Exception {
        long m = merchant();
        notice(m, null, null, "old", 5);
        notice(m, null, null, "new", 1);
        notice(merchant(), null, null, "foreign", 0);
        Page page = new Page();
        // With one row per page only the newest notice is returned, while the total of 2 leaves
        // out the other merchant's notice.
        page.setEveryPageCount(1);
        ResultTradeNoticeVO result = service.tradeNotice(owner(m), page);
        assertEquals(2, result.getPage().getTotalCount());
        assertEquals("new", result.getResultTradeNotices().get(0).getOrderNumber());
        // A merchant with no notices gets a null list, not an empty one; an unknown user id is
        // refused.
        assertNull(service.tradeNotice(owner(merchant()), new Page()).getResultTradeNotices());
        assertThrows(IllegalAccessErrorException.class, () -> service.tradeNotice(-1L, new Page()));
    }

    @Test
    void tradeNoticeStoreListsTheStoresMessages() throws Exception {
        long m = merchant(), s = store(m), manager = staff(m, s);
        notice(m, s, null, "here", 0);
        notice(m, store(m), null, "there", 0);
        List<ResultTradeNotice> rows = service.tradeNoticeStore(manager, new Page()).getResultTradeNotices();
        assertEquals(1, rows.size());
        // The store name comes from agent_store, so the listing joins the store of each notice.
        assertEquals(jdbc.queryForObject("select store_name from agent_store where id = ?", String.class, s), rows.get(0).getStoreName());
    }

    @Test
    void tradeNoticeClerkListsTheClerksMessagesInTheStore() throws Exception {
        long m = merchant(), s = store(m), clerk = staff(m, s);
        long su = storeUserOf(clerk);
        notice(m, s, su, "mine", 0);
        // Another store user in the same store and the same clerk in another store are both left
        // out, so only one of the three rows counts.
        notice(m, s, su + 1000000, "colleague", 0);
        notice(m, store(m), su, "other store", 0);
        ResultTradeNoticeVO result = service.tradeNoticeClerk(clerk, new Page());
        assertEquals(1, result.getPage().getTotalCount());
        assertEquals("mine", result.getResultTradeNotices().get(0).getOrderNumber());
    }

    @Test
    void systemNoticeListsEveryonesMessagesNewestFirst() throws Exception {
        String title = "t" + System.nanoTime();
        // System notices are shared by all merchants, so only the growth of the count is checked.
        int before = service.systemNotice(owner(merchant()), new Page()).getPage().getTotalCount();
        // A create_time one hour (3600000 ms) ahead sorts this notice first even among rows other
        // tests write now.
        insert("agent_system_notice", "title", title, "content", "maintenance tonight", "create_time", new Date(System.currentTimeMillis() + 3600000));
        ResultSystemNoticeVO result = service.systemNotice(owner(merchant()), new Page());
        assertEquals(before + 1, result.getPage().getTotalCount());
        assertEquals(title, result.getResultSystemNotice().get(0).getTitle());
    }
}
