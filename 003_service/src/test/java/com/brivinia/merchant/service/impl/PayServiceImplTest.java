/*
 * Runs the payment service for a freshly made merchant signed with one WeChat and one Alipay
 * provider. It covers charging pay codes, third-party order numbers, partial and full refunds,
 * reversals, and waiting orders with pay links. It also covers the helpers that pick providers,
 * order bodies and commission rates. Payment and refund pushes are caught by a Redis subscription
 * on the "push" channel and read back through push(). Each test makes its own merchant in
 * signedMerchant, while the provider rows and the subscription are made once and kept in static
 * fields. Results are checked on the returned objects and directly in the tables through jdbc.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.VO.MerchantUserCommon;
import com.brivinia.merchant.VO.pay.CreatePayH5Info;
import com.brivinia.merchant.VO.pay.CreatePayH5Result;
import com.brivinia.merchant.VO.pay.CreatePayQrcodeInfo;
import com.brivinia.merchant.VO.pay.CreatePayQrcodeResult;
import com.brivinia.merchant.sal.AlipayInterface;
import com.brivinia.merchant.service.PayService;
import com.brivinia.merchant.service.SampleService;
import com.brivinia.merchant.service.exception.AliIsvNotExistsException;
import com.brivinia.merchant.service.exception.AliPayStatusException;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.IllegalDataException;
import com.brivinia.merchant.service.exception.NotSameOrderException;
import com.brivinia.merchant.service.exception.OrderPaySuccessExistsException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.PayParameterException;
import com.brivinia.merchant.service.exception.WXIsvNotExistsException;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentPayOrderMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAlipayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentWXPayOrder;
import com.chuangjiangx.domain.payment.model.Dictionary;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.RedisTemplate;

@SpringBootTest
class PayServiceImplTest extends TestRows {

    /**
     * The refund password of every account, stored as its MD5 hex and sent in plain to the refund
     * calls.
     */
    private static final String PASSWORD = "246810";
    /**
     * Static so that the single subscription, made during the first setup, keeps feeding the queue
     * that later test instances read.
     */
    private static final BlockingQueue<String> pushes = new LinkedBlockingQueue<>();
    /**
     * Zero until the first setup inserts the provider rows. JUnit makes a new instance per test,
     * so these must be static for the rows to be made only once.
     */
    private static long wxIsv;
    private static long aliIsv;

    @Autowired private PayService payService;
    @Autowired private SampleService sampleService;
    @Autowired private AlipayInterface alipay;
    @Autowired private AgentPayOrderMapper orders;
    @Autowired private AgentMerchantMapper merchants;
    @Autowired private RedisTemplate<Object, Object> redisTemplate;
    @Value("${wxPay.commitUrl}") private String commitUrl;
    @Value("${create.pay.qrcode.redirectURL}") private String redirectUrl;

    /**
     * Built from nanoTime, name makes each test's merchant, store and third-party numbers unique.
     */
    private String name;
    private long merchantId;
    private long cashier;
    private long colleague;
    /**
     * cashier and colleague work at the same store; owner is the merchant's own account, created
     * with no store user.
     */
    private long owner;

    /** A merchant signed with both gateways: one store with two cashiers, and the owner's own account. */
    @BeforeEach
    void signedMerchant() {
        name = "pay" + System.nanoTime();
        // wxIsv doubles as the flag that the one-time setup has run.
        if (wxIsv == 0) {
            Date now = new Date();
            // The rates 0.6 and 0.5 set here are the prorata values the order tests expect on
            // WeChat and Alipay orders.
            wxIsv = insert("agent_wx_isv", "app_id", "wx" + name, "this_prorata", 0.6, "new_prorata", 0.6, "effect_time", now);
            aliIsv = insert("in_ali_isv", "appid", "ali" + name, "pid", "2088" + name, "this_prorata", 0.5, "new_prorata", 0.5, "effect_time", now);
            // Called once both provider rows exist, before any payment in the class.
            sampleService.updateProRata();
            // Each message on "push" is decoded with the template's value serializer and queued
            // for push() to match.
            redisTemplate.getConnectionFactory().getConnection().subscribe((message, pattern) ->
                    pushes.add((String) redisTemplate.getValueSerializer().deserialize(message.getBody())), "push".getBytes());
        }
        // The Alipay app auth token is fetched from the provider that aliIsv picks out of
        // Dictionary.AliIsv, then saved on the merchant row.
        String token = alipay.getAuth("app", name, Dictionary.AliIsv.get(aliIsv)).getAppAuthToken();
        merchantId = merchant("name", name, "sub_mch_id", name, "app_auth_token", token);
        // One signing per gateway. The Alipay signing opens payments with pay_status 1, which one
        // test later sets to 0.
        insert("agent_wx_pay_merchant", "merchant_id", merchantId, "wx_isv_id", wxIsv);
        insert("agent_ali_pay_merchant", "merchant_id", merchantId, "ali_isv_id", aliIsv, "pay_status", 1);
        long store = store(merchantId, "store_name", name, "goods_description", "goods " + name);
        cashier = user(store);
        colleague = user(store);
        owner = account(merchantId, null, "username", name, "refund_password", DigestUtils.md5Hex(PASSWORD));
    }

    private long user(long store) {
        // Each cashier is a store user of type 2 named "cashier", with an account carrying the
        // shared refund password.
        return account(merchantId, storeUser(merchantId, store, "realname", "cashier", "type", 2),
                "refund_password", DigestUtils.md5Hex(PASSWORD));
    }

    /** A pay code: WeChat's start with 13, Alipay's with 28. */
    private static String code(String prefix) {
        // The prefix is followed by nanoTime modulo 10^16, zero-padded to 16 digits. For example,
        // "13" with a nanoTime of 123456789 gives "130000000123456789".
        return prefix + String.format("%016d", System.nanoTime() % 10000000000000000L);
    }

    /**
     * payType 0 charges through WeChat and 1 through Alipay, as the rows written in the tests
     * show. outTradeNo is the optional third-party order number.
     */
    private MerchantPayOrderCommon pay(long user, String amount, int payType, String outTradeNo, String code) throws Exception {
        return payService.wxPay(user, "coffee", "2 cups", new BigDecimal(amount), "pos-1", "CNY", null, code, payType, 1,
                null, null, (byte) 1, outTradeNo);
    }

    private MerchantPayOrderCommon pay(long user, String amount, int payType) throws Exception {
        // Each call draws a fresh code, so repeated payments within one test never share a code.
        return pay(user, amount, payType, null, code(payType == 0 ? "13" : "28"));
    }

    private AgentPayOrderWithBLOBs order(MerchantPayOrderCommon paid) {
        // Reads the stored order row by the id the payment returned.
        return orders.selectByPrimaryKey(paid.getId());
    }

    private JSONObject push(String orderNumber, String tradeType) throws InterruptedException {
        // Waits up to 5 seconds for each message and skips pushes for other orders or types. It
        // returns null once 5 seconds pass with nothing new. In these tests tradeType "1" is a
        // payment and "2" a refund.
        for (String message; (message = pushes.poll(5, TimeUnit.SECONDS)) != null; ) {
            JSONObject push = JSON.parseObject(message);
            if (orderNumber.equals(push.getString("orderNumber")) && tradeType.equals(push.getString("tradeType"))) {
                return push;
            }
        }
        return null;
    }

    @Test
    void wxPayChargesAWeChatPayCodeAndPushesThePayment() throws Exception {
        MerchantPayOrderCommon paid = pay(cashier, "12.34", 0);

        assertEquals(Dictionary.PAY_SUCCESS, paid.getStatus());
        assertEquals("cashier", paid.getRealname());
        // compareTo ignores scale, so a stored 12.3400 still matches 12.34.
        assertEquals(0, new BigDecimal("12.34").compareTo(order(paid).getRealPayAmount()));
        assertEquals(0, new BigDecimal("12.34").compareTo(order(paid).getPaidInAmount()));
        Map<String, Object> wx = jdbc.queryForMap("select transaction_id, prorata, wx_isv_id from agent_wx_pay_order where order_id = ?", paid.getId());
        assertNotNull(paid.getTransactionId());
        assertEquals(paid.getTransactionId(), wx.get("transaction_id"));
        // 0.6 is the WeChat provider's rate from setup, and the order points at that provider.
        assertEquals(0.6, wx.get("prorata"));
        assertEquals(wxIsv, ((Number) wx.get("wx_isv_id")).longValue());
        // The payment push carries the merchant id.
        assertEquals(merchantId, push(paid.getOrderNumber(), "1").getLongValue("merchantId"));
    }

    @Test
    void wxPayChargesAnAlipayPayCode() throws Exception {
        MerchantPayOrderCommon paid = pay(cashier, "8.00", 1);

        assertEquals(Dictionary.PAY_SUCCESS, order(paid).getStatus());
        assertEquals(0, new BigDecimal("8.00").compareTo(order(paid).getRealPayAmount()));
        Map<String, Object> ali = jdbc.queryForMap("select trade_no, prorata from agent_alipay_order where order_id = ?", paid.getId());
        assertNotNull(paid.getTradeNo());
        assertEquals(paid.getTradeNo(), ali.get("trade_no"));
        // The Alipay order takes the Alipay provider's 0.5 from setup.
        assertEquals(0.5, ali.get("prorata"));
    }

    @Test
    void wxPayFailsOnABadPayCodeAndOnAnAlipaySigningClosedForPayments() throws Exception {
        // "999" is not a valid pay code. The exception carries the order number, and the order it
        // made is left as PAY_FAILD.
        OtherException refused = assertThrows(OtherException.class, () -> pay(cashier, "5.00", 0, null, "999"));
        assertEquals(Dictionary.PAY_FAILD, jdbc.queryForObject("select status from agent_pay_order where order_number = ?",
                Byte.class, refused.getOrderNumber()));

        // Closing the Alipay signing makes an Alipay payment fail with AliPayStatusException.
        jdbc.update("update agent_ali_pay_merchant set pay_status = 0 where merchant_id = ?", merchantId);
        assertThrows(AliPayStatusException.class, () -> pay(cashier, "5.00", 1));
    }

    @Test
    void wxPayTakesAThirdPartyOrderOnlyOnTheSameTermsAndPaysItOnce() throws Exception {
        String outTradeNo = "ext" + name;
        // The failed attempt leaves an order under outTradeNo, and a retry with another amount is
        // refused as NotSameOrderException.
        assertThrows(OtherException.class, () -> pay(cashier, "9.90", 0, outTradeNo, "bad"));
        assertThrows(NotSameOrderException.class, () -> pay(cashier, "9.91", 0, outTradeNo, code("13")));

        MerchantPayOrderCommon paid = pay(cashier, "9.90", 0, outTradeNo, code("13"));

        assertEquals(Dictionary.PAY_SUCCESS, paid.getStatus());
        // Success reuses that order, so only one row has this outTradeNo.
        assertEquals(1, jdbc.queryForObject("select count(*) from agent_pay_order where out_trade_no = ?", Integer.class, outTradeNo));
        // Once paid, the same outTradeNo cannot be charged again.
        assertThrows(OrderPaySuccessExistsException.class, () -> pay(cashier, "9.90", 0, outTradeNo, code("13")));

        String bare = "bare" + name;
        // The same rules hold with the two text arguments and the byte argument left null.
        assertThrows(OtherException.class, () -> payService.wxPay(cashier, null, null, new BigDecimal("3.00"), "pos-1", "CNY",
                null, "bad", 0, 1, null, null, null, bare));
        assertEquals(Dictionary.PAY_SUCCESS, payService.wxPay(cashier, null, null, new BigDecimal("3.00"), "pos-1", "CNY",
                null, code("13"), 0, 1, null, null, null, bare).getStatus());
    }

    @Test
    void wxPayRefundSelfRefundsInPartsButNeverMoreThanPaid() throws Exception {
        MerchantPayOrderCommon wx = pay(cashier, "10.00", 0);
        Long id = wx.getId();
        // A wrong password is refused with OtherException, and a colleague at the same store may
        // not refund the cashier's order.
        assertThrows(OtherException.class, () -> payService.wxPayRefundSelf(cashier, id, BigDecimal.ONE, null, "wrong"));
        assertThrows(PayParameterException.class, () -> payService.wxPayRefundSelf(colleague, id, BigDecimal.ONE, null, PASSWORD));

        // Refunding 4.00 of 10.00 leaves the order part refunded with 6.00 remaining.
        payService.wxPayRefundSelf(cashier, id, new BigDecimal("4.00"), "r1" + name, PASSWORD);
        assertEquals(Dictionary.PAY_PART_REFUND, order(wx).getStatus());
        // 6.01 is one cent more than the 6.00 still refundable, so it fails; exactly 6.00 then
        // completes the refund.
        assertThrows(ArgumentFormatWrongException.class,
                () -> payService.wxPayRefundSelf(cashier, id, new BigDecimal("6.01"), null, PASSWORD));
        payService.wxPayRefundSelf(cashier, id, new BigDecimal("6.00"), null, PASSWORD);

        assertEquals(Dictionary.PAY_REFUND, order(wx).getStatus());
        // The refunded total is 4.00 + 6.00 = 10.00, across two successful WeChat refund rows.
        assertEquals(0, new BigDecimal("10.00").compareTo(order(wx).getRefundAmount()));
        assertEquals(2, jdbc.queryForObject("select count(*) from agent_refund_order r join agent_wx_refund_order w"
                + " on w.refund_order_id = r.id where r.pay_order_id = ? and r.status = ?", Integer.class, id, Dictionary.REFUND_SUCCESS));
        // A refund push has tradeType "2".
        assertNotNull(push(wx.getOrderNumber(), "2"));

        MerchantPayOrderCommon ali = pay(cashier, "3.00", 1);
        // An Alipay order is refunded through the same call and records the full 3.00 in its
        // Alipay refund row.
        payService.wxPayRefundSelf(cashier, ali.getId(), new BigDecimal("3.00"), null, PASSWORD);
        assertEquals(Dictionary.PAY_REFUND, order(ali).getStatus());
        assertEquals(0, new BigDecimal("3.00").compareTo(jdbc.queryForObject("select a.send_back_fee from agent_refund_order r"
                + " join agent_ali_refund_order a on a.refund_order_id = r.id where r.pay_order_id = ?", BigDecimal.class, ali.getId())));
    }

    @Test
    void wxPayReverseCancelsForTheCashierTheStoreOrTheMerchant() throws Exception {
        MerchantPayOrderCommon own = pay(cashier, "1.00", 0);
        MerchantPayOrderCommon ofStore = pay(cashier, "2.00", 0);
        MerchantPayOrderCommon ofMerchant = pay(cashier, "3.00", 0);
        // A cashier at a second store of the same merchant.
        long elsewhere = user(store(merchantId));

        // wxPayReverseSelf cancels only the caller's own order. wxPayReverseSelfStore accepts any
        // cashier of the order's store, but not one from another store.
        assertThrows(PayParameterException.class, () -> payService.wxPayReverseSelf(colleague, own.getId()));
        payService.wxPayReverseSelf(cashier, own.getId());
        assertThrows(PayParameterException.class, () -> payService.wxPayReverseSelfStore(elsewhere, ofStore.getId()));
        payService.wxPayReverseSelfStore(colleague, ofStore.getId());
        // Part-refunding this order makes wxPayReverseAll refuse it.
        payService.wxPayRefundSelf(cashier, ofMerchant.getId(), BigDecimal.ONE, null, PASSWORD);
        assertThrows(OtherException.class, () -> payService.wxPayReverseAll(owner, ofMerchant.getId()));

        assertEquals(Dictionary.PAY_UNDO, order(own).getStatus());
        assertEquals(Dictionary.PAY_UNDO, order(ofStore).getStatus());
        // An unrefunded order taken by the colleague can be reversed by the merchant owner.
        MerchantPayOrderCommon unrefunded = pay(colleague, "4.00", 0);
        payService.wxPayReverseAll(owner, unrefunded.getId());
        assertEquals(Dictionary.PAY_UNDO, order(unrefunded).getStatus());
    }

    @Test
    void generateOrdersMakesAWaitingOrderWithItsPayLink() throws Exception {
        // A zero amount is refused.
        assertThrows(PayParameterException.class, () -> payService.generateOrders(cashier, BigDecimal.ZERO, (byte) 1));

        MerchantPayOrderCommon made = payService.generateOrders(cashier, new BigDecimal("6.60"), (byte) 2);

        Map<String, Object> row = jdbc.queryForMap("select id, status, order_body from agent_pay_order where order_number = ?",
                made.getOrderNumber());
        // The link is commitUrl followed by "orderId=" and the new row's id. The body comes from
        // the store's goods description set in setup.
        assertEquals(commitUrl + "orderId=" + row.get("id"), made.getQrcodeUrl());
        assertEquals(Dictionary.PAY_WAIT.intValue(), ((Number) row.get("status")).intValue());
        assertEquals("goods " + name, row.get("order_body"));
    }

    @Test
    void searchGoodsTagByMerchantIdFindsTheTagInForce() {
        long hour = 3600000;
        long now = System.currentTimeMillis();
        // The first tag ended an hour ago; the second runs from an hour ago to an hour ahead, so
        // only "now" is in force.
        insert("agent_wx_pay_goods_tag", "merchant_id", merchantId, "goods_tag", "old", "start_time", new Date(now - 2 * hour), "end_time", new Date(now - hour));
        insert("agent_wx_pay_goods_tag", "merchant_id", merchantId, "goods_tag", "now", "start_time", new Date(now - hour), "end_time", new Date(now + hour));

        assertEquals("now", payService.searchGoodsTagByMerchantId(merchantId));
        // An id far from this merchant's, with no tags, gives null.
        assertNull(payService.searchGoodsTagByMerchantId(merchantId + 1000000));
    }

    private static void assertEndsInFifteenMinutes(String endTime) throws Exception {
        // Integer division floors the minutes. An end time 15 minutes ahead, checked 2 seconds
        // later, gives 898 seconds, which floors to 14; hence the range 14 to 15.
        long minutes = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime).getTime() - System.currentTimeMillis()) / 60000;
        assertTrue(minutes >= 14 && minutes <= 15, endTime);
    }

    @Test
    void createPayQrcodeLinksThePayPageForFifteenMinutes() throws Exception {
        CreatePayQrcodeInfo info = new CreatePayQrcodeInfo();
        info.setTotalFee(new BigDecimal("5.00"));
        info.setChannel(2);

        // The link carries the user, the amount with two decimals, the channel, the end time and
        // finally member id 9.
        CreatePayQrcodeResult result = payService.createPayQrcode(cashier, info, "", 9L, null);

        assertTrue(result.getUrl().startsWith(redirectUrl + "userId=" + cashier + "&totalFee=5.00&channel=2&endTime="), result.getUrl());
        assertTrue(result.getUrl().endsWith("&memberId=9"), result.getUrl());
        assertEndsInFifteenMinutes(result.getEndTime());
    }

    @Test
    void createPayH5LinksThePayPageWithMemberAndStoredRule() throws Exception {
        CreatePayH5Info info = new CreatePayH5Info();
        info.setUserId(cashier);
        info.setTotalFee(new BigDecimal("7.50"));
        info.setChannel(3);

        // Member 11 and stored rule 12 are appended at the end of the link.
        CreatePayH5Result result = payService.createPayH5(info, 11L, 12L);

        assertTrue(result.getUrl().startsWith(redirectUrl + "userId=" + cashier + "&totalFee=7.50&channel=3&endTime="), result.getUrl());
        assertTrue(result.getUrl().endsWith("&memberId=11&storedRulesId=12"), result.getUrl());
        assertEndsInFifteenMinutes(result.getEndTime());
    }

    @Test
    void getWXIsvNeedsExactlyOneSigningOfAKnownProvider() {
        // The setup's signing resolves to the setup's WeChat provider.
        assertEquals(wxIsv, payService.getWXIsv(merchantId).getId().longValue());

        long bare = merchant("name", name);
        // No signing, a signing to the unknown provider -1, and two signings each fail. So
        // getWXIsv needs exactly one signing of a known provider.
        assertThrows(IllegalDataException.class, () -> payService.getWXIsv(bare));
        insert("agent_wx_pay_merchant", "merchant_id", bare, "wx_isv_id", -1);
        assertThrows(WXIsvNotExistsException.class, () -> payService.getWXIsv(bare));
        insert("agent_wx_pay_merchant", "merchant_id", bare, "wx_isv_id", wxIsv);
        assertThrows(IllegalDataException.class, () -> payService.getWXIsv(bare));
    }

    @Test
    void getAliIsvNeedsASigningOpenForPaymentsWithAKnownProvider() {
        AgentAliPayMerchant signing = new AgentAliPayMerchant();
        signing.setPayStatus((byte) 1);
        signing.setAliIsvId(aliIsv);
        // The provider returned is the very entry held in Dictionary.AliIsv.
        assertSame(Dictionary.AliIsv.get(aliIsv), payService.getAliIsv(signing));

        signing.setAliIsvId(-1L);
        assertThrows(AliIsvNotExistsException.class, () -> payService.getAliIsv(signing));
        // With pay status 0 the status error is thrown even though the provider id is still
        // unknown.
        signing.setPayStatus((byte) 0);
        assertThrows(AliPayStatusException.class, () -> payService.getAliIsv(signing));
        // A null signing fails with the IllegalDataException of org.jdom, not the service's own
        // type of that name.
        assertThrows(org.jdom.IllegalDataException.class, () -> payService.getAliIsv(null));
    }

    @Test
    void getOrderBodyTakesTheStoreGoodsThenTheMerchantGoodsThenTheMerchantName() {
        AgentMerchant merchant = new AgentMerchant();
        merchant.setName(name);
        MerchantUserCommon atStore = new MerchantUserCommon();
        atStore.setStoreId(store(merchantId, "goods_description", "store " + name));

        // A given body is used as it stands.
        assertEquals("tea", payService.getOrderBody("tea", merchant, atStore));
        // An empty body with no user and no merchant goods falls back to the merchant name.
        assertEquals(name, payService.getOrderBody("", merchant, null));
        merchant.setGoodsDescription("merchant " + name);
        // A user without a store gets the merchant's goods description.
        assertEquals("merchant " + name, payService.getOrderBody(null, merchant, new MerchantUserCommon()));
        // A user at a store with a goods description gets the store's text instead of the
        // merchant's.
        assertEquals("store " + name, payService.getOrderBody("", merchant, atStore));
    }

    @Test
    void getALiShopIdReadsTheStoresAlipayShop() {
        long store = store(merchantId, "shop_id", "shop" + name);

        assertEquals("shop" + name, payService.getALiShopId(store));
        // Store id 0 matches no shop, giving null.
        assertNull(payService.getALiShopId(0L));
    }

    @Test
    void insertPayOrderThenInsertWXAndAliPayOrdersWithTheirCommission() {
        long agent = insert("agent", "prorata", 0.2, "ali_prorata", 0.1);
        // Ties the merchant to an agent taking 0.2 on WeChat and 0.1 on Alipay. It also sets an
        // Alipay limit of 0.4, below the provider's 0.5; no WeChat limit is set.
        jdbc.update("update agent_merchant set agent_id = ?, ali_prorara_limit = 0.4 where id = ?", agent, merchantId);
        // Reloaded after the update so the model carries the agent and the limit.
        AgentMerchant merchant = merchants.selectByPrimaryKey(merchantId);
        MerchantUserCommon me = new MerchantUserCommon();
        me.setId(cashier);
        me.setMerchantId(merchantId);
        AgentPayOrderWithBLOBs wxOrder = new AgentPayOrderWithBLOBs();
        AgentPayOrderWithBLOBs aliOrder = new AgentPayOrderWithBLOBs();

        // The empty body with no store falls back to the merchant name. The order is created
        // waiting, with a 24-digit number distinct from the next order's.
        payService.insertPayOrder(wxOrder, me, merchant, "", "1 cup", new BigDecimal("3.00"), 0, 1, null, null, (byte) 1, "ext" + name, "n");
        payService.insertPayOrder(aliOrder, me, merchant, "tea", null, new BigDecimal("4.00"), 1, 1, null, null, (byte) 1, null, null);

        AgentPayOrderWithBLOBs row = orders.selectByPrimaryKey(wxOrder.getId());
        assertTrue(row.getOrderNumber().matches("\\d{24}"), row.getOrderNumber());
        assertNotEquals(row.getOrderNumber(), orders.selectByPrimaryKey(aliOrder.getId()).getOrderNumber());
        assertEquals(Dictionary.PAY_WAIT, row.getStatus());
        assertEquals(name, row.getOrderBody());
        assertEquals("ext" + name, row.getOutTradeNo());

        AgentWXPayOrder wx = new AgentWXPayOrder();
        payService.insertWXPayOrder(wxOrder, wx, merchant, payService.getWXIsv(merchantId));
        assertEquals(wxOrder.getId(), jdbc.queryForObject("select order_id from agent_wx_pay_order where id = ?", Long.class, wx.getId()));
        assertEquals(wxIsv, wx.getWxIsvId().longValue());
        assertEquals(0.4, wx.getProrata(), 1e-9);     // isv 0.6 less the agent's 0.2, no merchant limit
        // The agent's 0.2 is kept as the sub rate and the provider's 0.6 as the limit.
        assertEquals(0.2, wx.getSubProrata(), 1e-9);
        assertEquals(0.6, wx.getProrataLimit(), 1e-9);

        AgentAlipayOrderWithBLOBs ali = new AgentAlipayOrderWithBLOBs();
        payService.insertAliPayOrder(aliOrder, ali, merchant, Dictionary.AliIsv.get(aliIsv));
        assertEquals(aliOrder.getId(), jdbc.queryForObject("select order_id from agent_alipay_order where id = ?", Long.class, ali.getId()));
        assertEquals(0.32, ali.getProrata(), 1e-9);    // the merchant limit 0.4 split 4:1 between isv rest and agent
        // 0.4 × 4/5 = 0.32 and 0.4 × 1/5 = 0.08. The 4:1 is the provider's 0.5 less the agent's
        // 0.1, set against the agent's 0.1.
        assertEquals(0.08, ali.getSubProrata(), 1e-9);
        assertEquals(0.4, ali.getProrataLimit(), 1e-9);
    }
}
