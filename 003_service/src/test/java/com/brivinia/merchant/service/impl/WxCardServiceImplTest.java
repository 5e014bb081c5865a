/*
 * Tests the WeChat card service inside a Spring Boot context against a real database. Before each
 * test, a merchant gets an official-account row marked authorised and a local agent_discount_card
 * row that points at a coupon created through the wechat client. Tests receive codes for that
 * coupon from wechat and redeem them with cancelCode. They then check the result through
 * searchCode, the three cancel lists, direct SQL on agent_decrypt_discount_card and
 * agent_discount_card, and wechat's own code lookup. config signing and the product check are
 * covered separately.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.code.CancelListVO;
import com.brivinia.merchant.VO.code.ConfigCard;
import com.brivinia.merchant.VO.code.WxCancelCode;
import com.brivinia.merchant.VO.code.addCode.BaseInfo;
import com.brivinia.merchant.VO.code.addCode.Card;
import com.brivinia.merchant.VO.code.addCode.Code;
import com.brivinia.merchant.VO.code.addCode.DateInfo;
import com.brivinia.merchant.VO.code.addCode.GeneralCoupon;
import com.brivinia.merchant.sal.stub.WXCardStandIn;
import com.brivinia.merchant.service.WxCardService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.haipay.ParameterException;
import java.util.Map;
import java.util.UUID;
import net.sf.json.JSONObject;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class WxCardServiceImplTest extends TestRows {

    @Autowired private WxCardService service;
    @Autowired private WXCardStandIn wechat;

    /**
     * JUnit 5 creates a new test instance per method by default, so each test gets its own token
     * and account, and rows left by other tests never match them.
     */
    private final String token = UUID.randomUUID().toString();
    private final String account = "gh_" + System.nanoTime();
    private Long merchantId;
    private Long owner;
    private String cardId;
    private Long localCardId;

    @BeforeEach
    void merchantWithAccountAndCard() {
        merchantId = merchant("name", "card shop");
        owner = owner(merchantId);
        // State '1' lets card jobs run; cardJobsRefuseUnknownUsersAndUnauthorisedAccounts sets it
        // to '0' and expects the authorisation error.
        jdbc.update("insert into agent_wx_public_user_info (merchant_id, authorizer_access_token, state, user_name) values (?, ?, '1', ?)",
                merchantId, token, account);
        // The local row's discount_number is the card id that wechat returned, which links local
        // records to codes received for that card.
        cardId = card("Coffee");
        // The single MONDAY window of 9:05 to 18:30 is what searchCode later returns as start
        // "09:05" and end "18:30", with the hour zero-padded.
        localCardId = insert("agent_discount_card", "merchant_id", merchantId, "discount_number", cardId, "code_type", 1, "title", "Coffee",
                "default_detail", "one free coffee", "description", "desc", "public_name_id", account,
                "time_limit", "[{\"type\":\"MONDAY\",\"begin_hour\":9,\"begin_minute\":5,\"end_hour\":18,\"end_minute\":30}]");
    }

    /** A general coupon made on WeChat, valid from an hour ago for a day. */
    private String card(String title) {
        DateInfo date = new DateInfo();
        date.setType("DATE_TYPE_FIX_TIME_RANGE");
        // Timestamps are in seconds. Starting 3600 s before now makes the coupon valid at once,
        // and adding 86400 s makes it last one day.
        date.setBegin_timestamp((int) (System.currentTimeMillis() / 1000) - 3600);
        date.setEnd_timestamp(date.getBegin_timestamp() + 86400);
        BaseInfo base = new BaseInfo();
        base.setTitle(title);
        base.setDate_info(date);
        GeneralCoupon coupon = new GeneralCoupon();
        coupon.setBase_info(base);
        Card card = new Card();
        card.setCard_type("GENERAL_COUPON");
        card.setGeneral_coupon(coupon);
        Code code = new Code();
        code.setCard(card);
        // Only card_id is read from the JSON reply of addCard.
        return JSONObject.fromObject(wechat.addCard(token, code)).getString("card_id");
    }

    /** A clerk of the store (a new store when storeId is null); returns {merchant user id, store id, store user id}. */
    private Long[] clerk(Long storeId) {
        // Passing an existing store id puts a second clerk in the same store, which the
        // cancel-list test relies on.
        Long store = storeId != null ? storeId : store(merchantId);
        Long storeUser = storeUser(merchantId, store);
        Long user = account(merchantId, storeUser);
        return new Long[] {user, store, storeUser};
    }

    @Test
    void configSignsTicketNonceTimestampAndUrl() throws Exception {
        // The nonce is expected to be 29 characters. The signature is the SHA-1 hex of the keys
        // jsapi_ticket, noncestr, timestamp and url in that order, and the timestamp is in seconds
        // within 5 of now.
        ConfigCard config = service.config("wx-app", "ticket-1", "http://127.0.0.1/card?id=1");
        assertEquals("wx-app", config.getAppid());
        assertEquals(29, config.getNoncestr().length());
        assertEquals(DigestUtils.sha1Hex("jsapi_ticket=ticket-1&noncestr=" + config.getNoncestr() + "&timestamp="
                + config.getTimestamp() + "&url=http://127.0.0.1/card?id=1"), config.getSignature());
        assertTrue(Math.abs(Long.parseLong(config.getTimestamp()) - System.currentTimeMillis() / 1000) < 5);
    }

    @Test
    void searchCodeShowsTheWeChatCodeAndAfterRedemptionTheLocalRecord() throws Exception {
        // Before redemption, status and consumability come from WeChat (NORMAL, 0), while title,
        // detail and time windows come from the local card row.
        String code = wechat.receive(token, cardId);
        WxCancelCode found = service.searchCode(owner, code, null);
        assertEquals((byte) 0, found.getCanConsume());
        assertEquals("NORMAL", found.getUserCardStatus());
        assertEquals("Coffee", found.getTitle());
        assertEquals("one free coffee", found.getDefaultDetail());
        assertEquals("09:05", found.getTimeInfoLists().get(0).getStartTime());
        assertEquals("18:30", found.getTimeInfoLists().get(0).getEndTime());
        assertNotNull(found.getBeginTime());

        // After redemption, searchCode returns the local record instead: canConsume 1, CONSUMED,
        // the note and a cancel time.
        service.cancelCode(owner, code, "table 4");
        WxCancelCode redeemed = service.searchCode(owner, code, null);
        assertEquals((byte) 1, redeemed.getCanConsume());
        assertEquals("CONSUMED", redeemed.getUserCardStatus());
        assertEquals("table 4", redeemed.getNote());
        assertNotNull(redeemed.getCancelTime());
        assertEquals("MONDAY", redeemed.getTimeInfoLists().get(0).getTimeType());

        // An unknown code raises ParameterException with a fixed message. So does a code for a
        // card that exists on WeChat but has no local row, and so does an empty code.
        assertEquals("无法查到相关信息，请仔细核对并重新输入",
                assertThrows(ParameterException.class, () -> service.searchCode(owner, "000000000000", null)).getMessage());
        String notImported = wechat.receive(token, card("Tea"));
        assertThrows(ParameterException.class, () -> service.searchCode(owner, notImported, null));
        assertThrows(ParameterException.class, () -> service.searchCode(owner, "", null));
    }

    @Test
    void cancelCodeRedeemsOnceRecordsTheClerkAndCounts() throws Exception {
        Long[] clerk = clerk(null);
        String code = wechat.receive(token, cardId);
        // clerk[0] is the merchant user id; the record must carry that clerk's store id and store
        // user id.
        service.cancelCode(clerk[0], code, "paid");

        Map<String, Object> row = jdbc.queryForMap("select * from agent_decrypt_discount_card where discount_number = ?", code);
        assertEquals("CONSUMED", row.get("status"));
        assertEquals(localCardId, row.get("discount_card_id"));
        assertEquals(clerk[1], row.get("store_id"));
        assertEquals(clerk[2], row.get("store_user_id"));
        assertEquals("paid", row.get("note"));
        // The description is copied from the card row ("desc"). Both counters read 1 after one
        // receive and one redemption.
        assertEquals("desc", row.get("description"));
        Map<String, Object> counters = jdbc.queryForMap("select received_quantity, used_quantity from agent_discount_card where id = ?", localCardId);
        assertEquals(1, counters.get("received_quantity"));
        assertEquals(1, counters.get("used_quantity"));
        assertTrue(wechat.searchCode(token, code).contains("consumed"));

        // A second redemption of the same code fails with a fixed message and adds no second
        // record.
        assertEquals("核销失败", assertThrows(ParameterException.class, () -> service.cancelCode(clerk[0], code, null)).getMessage());
        assertEquals(1, jdbc.queryForObject("select count(*) from agent_decrypt_discount_card where discount_number = ?", Integer.class, code));
    }

    @Test
    void cardJobsRefuseUnknownUsersAndUnauthorisedAccounts() {
        String code = wechat.receive(token, cardId);
        // An unknown user id is refused with IllegalAccessErrorException.
        assertThrows(IllegalAccessErrorException.class, () -> service.cancelCode(-1L, code, null));
        jdbc.update("update agent_wx_public_user_info set state = '0' where merchant_id = ?", merchantId);
        // With the account de-authorised, cancelCode and cancelList both raise OtherException. The
        // code still reads NORMAL on WeChat, so nothing was redeemed there.
        assertEquals("请授权后操作", assertThrows(OtherException.class, () -> service.cancelCode(owner, code, null)).getMessage());
        assertThrows(OtherException.class, () -> service.cancelList(owner, null, null, null, null, new Page()));
        assertTrue(wechat.searchCode(token, code).contains("NORMAL"));
    }

    @Test
    void cancelListsShowTheMerchantsTheStoresAndTheClerksRedemptions() throws Exception {
        // a1 and a2 share one store and b1 has its own. Redemptions by a1, a1, a2 and b1 give 4
        // for the merchant, 3 for a2's store, 1 for b1's store, 2 for clerk a1 and 1 for clerk a2.
        Long[] a1 = clerk(null);
        Long[] a2 = clerk(a1[1]);
        Long[] b1 = clerk(null);
        for (Long[] clerk : new Long[][] {a1, a1, a2, b1}) {
            service.cancelCode(clerk[0], wechat.receive(token, cardId), null);
        }
        Page page = new Page();
        // With 3 per page, the total count stays 4 while the page holds only 3 rows.
        page.setEveryPageCount(3);
        CancelListVO all = service.cancelList(owner, null, null, null, null, page);
        assertEquals(4, all.getPage().getTotalCount());
        assertEquals(3, all.getCancelLists().size());
        assertEquals("Coffee", all.getCancelLists().get(0).getTitle());

        assertEquals(3, service.storeCancelList(a2[0], null, null, null, null, new Page()).getCancelLists().size());
        assertEquals(1, service.storeCancelList(b1[0], null, null, null, null, new Page()).getPage().getTotalCount());
        assertEquals(2, service.clerkCancelList(a1[0], null, null, null, null, new Page()).getCancelLists().size());
        assertEquals(1, service.clerkCancelList(a2[0], null, null, null, null, new Page()).getPage().getTotalCount());

        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // Type 1 matches the card's code_type, today's date range includes all redemptions, and
        // "Coff" matches the title, so all 4 remain.
        assertEquals(4, service.cancelList(owner, (byte) 1, today, today, "Coff", new Page()).getPage().getTotalCount());
        CancelListVO none = service.cancelList(owner, (byte) 4, null, null, null, new Page());
        assertEquals(0, none.getPage().getTotalCount());
        // When nothing matches, the list is null rather than empty.
        assertNull(none.getCancelLists());
    }

    @Test
    void checkTellsWhetherTheCardProductIsEnabled() throws Exception {
        // Product 7 with status 3 gives 0, product 8 with status 1 gives 1, and product 9 with no
        // audit row also gives 1.
        jdbc.update("insert into agent_product_audit (merchant_id, product_id, status) values (?, 7, 3), (?, 8, 1)", merchantId, merchantId);
        assertEquals(0, service.check(owner, 7L));
        assertEquals(1, service.check(owner, 8L));
        assertEquals(1, service.check(owner, 9L));
        assertEquals("产品id不能为空", assertThrows(ParameterException.class, () -> service.check(owner, null)).getMessage());
        assertThrows(IllegalAccessErrorException.class, () -> service.check(-1L, 7L));
    }
}
