/*
 * Drives RewardService, the tipping feature, against rows seeded before each test: one merchant
 * with two stores and three clerks, an owner account and a manager account tied to clerk A1, both
 * with the MD5 of 123456 as refund password, and five tip orders. Tests cover the reward settings,
 * listings scoped to the merchant (owner) or to one store (manager), weekly ranking and
 * statistics, GBK CSV exports, and status refreshes and refunds that go through the WeChat Pay and
 * Alipay interfaces. The tag suffix on names and order numbers keeps the text matched in exports
 * apart from other rows.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.merchant.MerchantApplication;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.Reward.RewardOrderCommon;
import com.brivinia.merchant.VO.Reward.RewardOrderCommonVO;
import com.brivinia.merchant.VO.Reward.RewardSettingCommon;
import com.brivinia.merchant.VO.Reward.RewardStaffCommon;
import com.brivinia.merchant.VO.Reward.RewardStaffCommonVO;
import com.brivinia.merchant.sal.AlipayInterface;
import com.brivinia.merchant.sal.WXPayInterface;
import com.brivinia.merchant.service.RewardService;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.weixin.pay.protocol.MicropayReq;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.Dictionary;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.chuangjiangx.domain.product.exception.ProductEnableException;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(classes = MerchantApplication.class)
class RewardServiceImpTest extends TestRows {

    @Autowired private RewardService rewardService;
    @Autowired private WXPayInterface wxPay;
    @Autowired private AlipayInterface alipay;

    private final String tag = "r" + System.nanoTime();
    private long merchantId, storeA, storeB, clerkA1, clerkA2, clerkB, owner, manager;

    private long clerk(long storeId, String name) {
        return storeUser(merchantId, storeId, "realname", name + tag);
    }

    /**
     * pay_time stays null only for status 0 (unpaid). Type 0 orders are the ones refreshed through
     * WeChat Pay and type 1 through Alipay, as the refresh tests below show.
     */
    private long tip(long storeUserId, long storeId, String amount, double percent, int status, String refunded, int type) {
        return insert("agent_reward_order", "order_number", unique(tag), "merchant_id", merchantId, "store_id", storeId,
                "store_user_id", storeUserId, "order_amount", new BigDecimal(amount), "refund_amount", new BigDecimal(refunded),
                "reward_percent", percent, "type", type, "status", status, "pay_time", status == 0 ? null : new Date());
    }

    /** Store A: clerk A1 tips 100.00 and 50.00 (10.00 refunded) at 80%, plus one unpaid; clerk A2 30.00 at 50%. Store B: 40.00 at 50%. */
    @BeforeEach
    void tippedStaff() {
        merchantId = merchant("sub_mch_id", "sub" + tag);
        storeA = store(merchantId, "store_name", "east" + tag);
        storeB = store(merchantId, "store_name", "west" + tag);
        clerkA1 = clerk(storeA, "A1");
        clerkA2 = clerk(storeA, "A2");
        clerkB = clerk(storeB, "B");
        // The refund password is stored as an MD5 hex digest, while the refund calls pass the
        // plain text 123456; 654321 is refused.
        owner = account(merchantId, null, "refund_password", DigestUtils.md5Hex("123456"));
        manager = account(merchantId, clerkA1, "refund_password", DigestUtils.md5Hex("123456"));
        // The staff share used in the sums below is the paid amount net of refunds times the
        // percent: A1 gets (100 + 40) × 80% = 112, A2 gets 30 × 50% = 15 and B gets 40 × 50% = 20,
        // for 147 in all and 127 for store A.
        tip(clerkA1, storeA, "100.00", 80, 1, "0", 0);
        tip(clerkA1, storeA, "50.00", 80, 6, "10.00", 1);
        tip(clerkA1, storeA, "20.00", 80, 0, "0", 0);
        tip(clerkA2, storeA, "30.00", 50, 1, "0", 0);
        tip(clerkB, storeB, "40.00", 50, 1, "0", 0);
    }

    /**
     * Wraps a fresh RewardOrderCommon in a VO and lets the caller set its filter fields; the page
     * is left unset.
     */
    private RewardOrderCommonVO query(Consumer<RewardOrderCommon> filter) {
        RewardOrderCommonVO vo = new RewardOrderCommonVO();
        vo.setRewardOrderCommon(new RewardOrderCommon());
        filter.accept(vo.getRewardOrderCommon());
        return vo;
    }

    /**
     * Reads the bytes an export wrote as GBK, the charset the exports are expected to use.
     */
    private String csv(Consumer<ByteArrayOutputStream> export) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        export.accept(out);
        return new String(out.toByteArray(), Charset.forName("GBK"));
    }

    @Test
    void rewardSettingStoresSortedFeesAndPercentAndRewardSettingInfoReadsThem() throws Exception {
        // Fees are stored sorted ascending with two decimals, so "20,5,10" reads back as
        // 5.00,10.00,20.00.
        rewardService.rewardSetting(owner, "20,5,10", "80");
        RewardSettingCommon info = rewardService.rewardSettingInfo(owner);
        assertEquals("5.00,10.00,20.00", info.getFixationFee());
        assertEquals(80.0, info.getRewardPercent());
        assertEquals((byte) 1, info.getEnable());
        rewardService.rewardSetting(owner, "3.5", "60");
        info = rewardService.rewardSettingInfo(owner);
        assertEquals("3.50", info.getFixationFee());
        assertEquals(60.0, info.getRewardPercent());
        // The second call replaces the first setting instead of adding one, so the merchant keeps
        // a single row.
        assertEquals(1, jdbc.queryForObject("select count(*) from agent_reward_setting where merchant_id = ?", Integer.class, merchantId));
        // Each of these inputs is refused with OtherException.
        assertThrows(OtherException.class, () -> rewardService.rewardSetting(owner, null, ""));
        assertThrows(OtherException.class, () -> rewardService.rewardSetting(owner, "5,300", null));
        assertThrows(OtherException.class, () -> rewardService.rewardSetting(owner, "1.234", null));
        assertThrows(OtherException.class, () -> rewardService.rewardSetting(owner, null, "101"));
    }

    @Test
    void searchForStoreManageListAndManageListGiveStaffWithTipLinks() throws Exception {
        RewardStaffCommonVO all = rewardService.searchForStoreManageList(owner, null);
        assertEquals(3, all.getPage().getTotalCount());
        for (RewardStaffCommon staff : all.getRewardStaffCommons()) {
            // Every staff row carries a tip link ending in its own storeUserId.
            assertTrue(staff.getRewardUrl().endsWith("storeUserId=" + staff.getId()));
        }
        RewardStaffCommonVO paged = new RewardStaffCommonVO();
        paged.setPage(new Page());
        paged.getPage().setPageNO(2);
        paged.getPage().setEveryPageCount(2);
        // Page 2 with 2 rows per page holds the 1 remaining staff member of 3.
        assertEquals(1, rewardService.searchForStoreManageList(owner, paged).getRewardStaffCommons().size());
        RewardStaffCommonVO store = rewardService.searchForManageList(manager, null);
        assertEquals(2, store.getPage().getTotalCount());
        // The manager sees only store A's 2 clerks, with A1 second, behind A2 who was added after
        // it.
        assertEquals("A1" + tag, store.getRewardStaffCommons().get(1).getUsername());
    }

    @Test
    void searchForStoreManageInfoAndManageInfoGiveAStaffsTipsAndTotals() throws Exception {
        RewardOrderCommonVO info = rewardService.searchForStoreManageInfo(owner, query(r -> r.setStoreUserId(clerkA1)));
        // The count of 3 includes A1's unpaid 20.00 order, but the sums leave it out.
        assertEquals(3, info.getPage().getTotalCount());
        // paid net of refunds: 100 + 40; staff keeps 80%
        assertEquals(0, new BigDecimal("112").compareTo(info.getSumMoney()));
        assertEquals(0, new BigDecimal("28").compareTo(info.getManagementFee()));
        // The first row is the unpaid order, the last one added, so orders run newest first.
        assertEquals("待支付", info.getRewardOrderCommons().get(0).getStatusText());
        assertEquals(3, rewardService.searchForManageInfo(manager, query(r -> r.setStoreUserId(clerkA1))).getRewardOrderCommons().size());
        RewardOrderCommonVO otherStore = rewardService.searchForManageInfo(manager, query(r -> r.setStoreUserId(clerkB)));
        // A manager asking for a clerk of another store gets an empty page with zero sums, while
        // the owner asking for another merchant's staff member is refused.
        assertEquals(0, otherStore.getPage().getTotalCount());
        assertEquals(0, BigDecimal.ZERO.compareTo(otherStore.getSumMoney()));
        long stranger = storeUser(merchantId + 100000, null);
        assertThrows(IllegalAccessErrorException.class, () -> rewardService.searchForStoreManageInfo(owner, query(r -> r.setStoreUserId(stranger))));
    }

    @Test
    void searchForOrderStoreListOrderListAndOrderMerchantListGiveTheOrdersOfMerchantOrStore() throws Exception {
        // The owner sees all 5 orders, including the unpaid one, and the store-A manager sees 4.
        assertEquals(5, rewardService.searchForOrderStoreList(owner, null).getPage().getTotalCount());
        assertEquals(4, rewardService.searchForOrderList(manager, null).getRewardOrderCommons().size());
        RewardOrderCommonVO storeB = rewardService.searchForOrderMerchantList(owner, query(r -> r.setStoreId(this.storeB)));
        assertEquals(1, storeB.getPage().getTotalCount());
        assertEquals("west" + tag, storeB.getRewardOrderCommons().get(0).getStoreName());
        // Store B: 40 at 50% gives a staff share and a management fee of 20 each.
        assertEquals(0, new BigDecimal("20").compareTo(storeB.getSumMoney()));
        assertEquals(0, new BigDecimal("20").compareTo(storeB.getManagementFee()));
    }

    @Test
    void searchForOrderRankingStoreListAndRankingListRankThisWeeksStaff() throws Exception {
        RewardOrderCommonVO byNumber = rewardService.searchForOrderRankingStoreList(owner, query(r -> {
            r.setConditions("number");
            r.setTime(new Date());
        }));
        assertEquals(clerkA1, byNumber.getRewardOrderCommons().get(0).getStoreUserId());
        // The number counts the 4 paid orders this week; the unpaid one is left out, and the sum
        // is the 147 in staff shares.
        assertEquals(4, byNumber.getNumber());
        assertEquals(0, new BigDecimal("147").compareTo(byNumber.getSumMoney()));
        RewardOrderCommonVO bySum = rewardService.searchForOrderRankingList(manager, query(r -> {
            r.setConditions("sum");
            r.setTime(new Date());
        }));
        assertEquals(2, bySum.getRewardOrderCommons().size());
        assertEquals(clerkA2, bySum.getRewardOrderCommons().get(1).getStoreUserId());
        assertEquals(0, new BigDecimal("127").compareTo(bySum.getSumMoney()));
        // An unknown ranking condition is refused as an access error, and a missing time as
        // OtherException.
        assertThrows(IllegalAccessErrorException.class, () -> rewardService.searchForOrderRankingList(manager, query(r -> {
            r.setConditions("best");
            r.setTime(new Date());
        })));
        assertThrows(OtherException.class, () -> rewardService.searchForOrderRankingStoreList(owner, query(r -> r.setConditions("sum"))));
    }

    @Test
    void searchForOrderStatisticsStoreListAndStatisticsListChartThisWeek() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        RewardOrderCommon merchant = rewardService.searchForOrderStatisticsStoreList(owner);
        // The chart spans 7 days; the day matching today's yyyy-MM-dd holds all the seeded orders.
        assertEquals(7, merchant.getDateTime().size());
        int day = merchant.getDateTime().indexOf(today);
        assertEquals(4, merchant.getNumbers().get(day));
        assertEquals(147.0, merchant.getSun().get(day));
        RewardOrderCommon store = rewardService.searchForOrderStatisticsList(manager);
        assertEquals(3, store.getNumbers().get(day));
        assertEquals(127.0, store.getSun().get(day));
    }

    @Test
    void exportsWriteGbkCsvToTheCallersStream() {
        String staff = csv(out -> rewardService.orderStatisticsExport(manager, out, null));
        assertTrue(staff.startsWith("序号,姓名,打赏次数,总金额,管理费,打赏金额\r"));
        // The staff row for A1 shows 2 paid tips, 140.00 gross net of refunds, a 28.00 fee and a
        // 112.00 share.
        assertTrue(staff.contains("A1" + tag + ",2次,140.00元,28.00元,112.00元,"));
        String stores = csv(out -> rewardService.orderStatisticsStoreExport(owner, out, null));
        assertTrue(stores.contains("west" + tag + ",1次,40.00元,20.00元,20.00元,"));
        String orders = csv(out -> rewardService.orderExport(owner, out, null));
        // 6 lines: a header plus all 5 orders, unpaid included.
        assertEquals(6, orders.split("\r").length);
        assertTrue(orders.contains("A2" + tag + ","));
        // The per-order columns of A2's order: 30.00 at 50% splits into 15.00 and 15.00.
        assertTrue(orders.contains("30.00元,微信,50.0,15.00元,15.00元,支付成功,"));
        String clerk = csv(out -> rewardService.storeExport(owner, out, query(r -> r.setStoreUserId(clerkA1))));
        assertEquals(4, clerk.split("\r").length);
        // Per order, the fee and share come from the gross amount, so 50.00 at 80% gives 10.00 and
        // 40.00 even though 10.00 was refunded; the staff totals above use net amounts instead.
        assertTrue(clerk.contains("50.00元,支付宝,80.0,10.00元,40.00元,部分退款,"));
        // a store user of another merchant: the export is refused
        long stranger = storeUser(merchantId + 100000, null);
        assertThrows(IllegalAccessErrorException.class, () -> csv(out -> rewardService.storeExport(owner, out, query(r -> r.setStoreUserId(stranger)))));
    }

    @Test
    void refreshOrderStatusAndRefundOrderGoThroughWeChatPay() throws Exception {
        MerchantWXIsvCommon isv = wxSigning(merchantId);
        // The new unpaid 12.34 order and its WeChat row are paid through the interface with
        // total_fee 1234, the amount in hundredths.
        long orderId = tip(clerkA1, storeA, "12.34", 80, 0, "0", 0);
        insert("agent_wx_reward_order", "reward_order_id", orderId, "type", 1);
        String orderNumber = jdbc.queryForObject("select order_number from agent_reward_order where id = ?", String.class, orderId);
        MicropayReq pay = new MicropayReq();
        pay.setSub_mch_id("sub" + tag);
        pay.setOut_trade_no(orderNumber);
        pay.setTotal_fee("1234");
        pay.setAuth_code("134567890123456789");
        wxPay.wxPay(pay, isv);

        RewardOrderCommonVO page = rewardService.refreshOrderStatus(manager, query(r -> {
            r.setStoreUserId(clerkA1);
            r.setRewardOrderId(orderId);
            r.setType((byte) 0);
        }));
        // refreshOrderStatus marks the order paid, stores the transaction id and returns A1's
        // page, which now holds 4 orders: the 3 seeded plus this one.
        assertEquals(4, page.getPage().getTotalCount());
        assertEquals(Dictionary.PAY_SUCCESS, status(orderId));
        assertNotNull(jdbc.queryForObject("select transaction_id from agent_wx_reward_order where reward_order_id = ?", String.class, orderId));

        assertThrows(OtherException.class, () -> rewardService.refundOrder(manager, (byte) 0, orderId, "654321", BigDecimal.ONE));
        // 12.35 is more than the 12.34 paid, so it is refused before any call to the gateway.
        assertThrows(ArgumentFormatWrongException.class, () -> rewardService.refundOrder(manager, (byte) 0, orderId, "123456", new BigDecimal("12.35")));
        long orderOfB = tip(clerkB, storeB, "5.00", 50, 1, "0", 0);
        // The manager of store A may not refund an order of store B.
        assertThrows(IllegalAccessErrorException.class, () -> rewardService.refundOrder(manager, (byte) 0, orderOfB, "123456", BigDecimal.ONE));
        // A refund of 2.34 returns a 24-character refund number, leaves the order partly refunded
        // and records a successful refund row.
        String refundNumber = rewardService.refundOrder(manager, (byte) 0, orderId, "123456", new BigDecimal("2.34"));
        assertEquals(24, refundNumber.length());
        assertEquals(Dictionary.PAY_PART_REFUND, status(orderId));
        Map<String, Object> refund = jdbc.queryForMap("select r.status, w.cash_refund_fee from agent_reward_refund_order r join agent_wx_reward_refund0rder w"
                + " on w.reward_refund_order_id = r.id where r.refund_order_number = ?", refundNumber);
        assertEquals(Dictionary.REFUND_SUCCESS.intValue(), ((Number) refund.get("status")).intValue());
        assertEquals(0, new BigDecimal("2.34").compareTo((BigDecimal) refund.get("cash_refund_fee")));

        // the gateway says REFUND; with 2.34 of 12.34 back the order stays partly refunded
        jdbc.update("update agent_reward_order set status = 1, refund_amount = 0 where id = ?", orderId);
        RewardOrderCommonVO storeA = rewardService.refreshOrderStatisticStatusStore(owner, query(r -> {
            r.setStoreId(this.storeA);
            r.setRewardOrderId(orderId);
            r.setType((byte) 0);
        }));
        // The store-wide refresh returns store A's 5 orders and restores the 2.34 refunded amount
        // that was cleared above.
        assertEquals(5, storeA.getPage().getTotalCount());
        assertEquals(Dictionary.PAY_PART_REFUND, status(orderId));
        assertEquals(0, new BigDecimal("2.34").compareTo(jdbc.queryForObject("select refund_amount from agent_reward_order where id = ?",
                BigDecimal.class, orderId)));
    }

    @Test
    void refreshOrderStatusStoreAndRefundOrderStoreGoThroughAlipay() throws Exception {
        AgentAliIsvCommon isv = aliSigning(merchantId, 1);
        // The Alipay auth token is written onto the merchant before paying, and the same token is
        // passed to the pay call.
        String token = alipay.getAuth(isv.getAppid(), "code" + tag, isv).getAppAuthToken();
        jdbc.update("update agent_merchant set app_auth_token = ? where id = ?", token, merchantId);
        long orderId = tip(clerkB, storeB, "8.00", 50, 0, "0", 1);
        insert("agent_ali_reward_order", "reward_order_id", orderId);
        String orderNumber = jdbc.queryForObject("select order_number from agent_reward_order where id = ?", String.class, orderId);
        alipay.aliPayForQrPay(isv, token, null, orderNumber, new BigDecimal("8.00"), "tip", "2088000011112222", null);

        RewardOrderCommonVO page = rewardService.refreshOrderStatusStore(owner, query(r -> {
            r.setStoreUserId(clerkB);
            r.setRewardOrderId(orderId);
            r.setType((byte) 1);
        }));
        // Clerk B's page holds 2 orders: the seeded 40.00 one and this 8.00 one, which is now paid
        // and carries a trade_no.
        assertEquals(2, page.getPage().getTotalCount());
        assertEquals(Dictionary.PAY_SUCCESS, status(orderId));
        assertNotNull(jdbc.queryForObject("select trade_no from agent_ali_reward_order where reward_order_id = ?", String.class, orderId));
        // Type 2 is neither WeChat nor Alipay and is refused as an access error.
        assertThrows(IllegalAccessErrorException.class, () -> rewardService.refreshOrderStatusStore(owner, query(r -> {
            r.setStoreUserId(clerkB);
            r.setRewardOrderId(orderId);
            r.setType((byte) 2);
        })));

        // Refunding the full 8.00 leaves the order fully refunded, so even a further 0.01 is
        // refused afterwards.
        String refundNumber = rewardService.refundOrderStore(owner, (byte) 1, orderId, "123456", new BigDecimal("8.00"));
        assertEquals(Dictionary.PAY_REFUND, status(orderId));
        assertEquals(0, new BigDecimal("8.00").compareTo(jdbc.queryForObject("select a.send_back_fee from agent_reward_refund_order r"
                + " join agent_ali_reward_refund_order a on a.reward_refund_order_id = r.id where r.refund_order_number = ?", BigDecimal.class, refundNumber)));
        assertThrows(ArgumentFormatWrongException.class, () -> rewardService.refundOrderStore(owner, (byte) 1, orderId, "123456", new BigDecimal("0.01")));
    }

    private Byte status(long orderId) {
        return jdbc.queryForObject("select status from agent_reward_order where id = ?", Byte.class, orderId);
    }

    @Test
    void productAuditEnablePassesOnlyAnEnabledTipProduct() throws Exception {
        // Without an audit row for product 1 the check fails with code 018003.
        ProductEnableException missing = assertThrows(ProductEnableException.class, () -> rewardService.productAuditEnable(clerkA1));
        assertEquals("018003", missing.getCode());
        long audit = insert("agent_product_audit", "merchant_id", merchantId, "product_id", 1, "status", 1);
        // With the audit at status 1 it fails with 018002, and the reward setting reads as
        // disabled.
        ProductEnableException disabled = assertThrows(ProductEnableException.class, () -> rewardService.productAuditEnable(clerkA1));
        assertEquals("018002", disabled.getCode());
        assertEquals((byte) 0, rewardService.rewardSettingInfo(owner).getEnable());
        jdbc.update("update agent_product_audit set status = 3 where id = ?", audit);
        // Once the audit status is 3 the check passes, and the reward setting then reads as
        // enabled.
        rewardService.productAuditEnable(clerkA1);
        assertEquals((byte) 1, rewardService.rewardSettingInfo(owner).getEnable());
    }
}
