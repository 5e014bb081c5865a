/*
 * Tests the service behind WeChat official-account and Alipay payments in a Spring Boot context.
 * It covers resolving QR codes and orders for the pay page, payer sign-in, creating WeChat and
 * Alipay tip orders, and handling WeChat payment notifications. The weixin client starts payments
 * and builds the notification a payer's payment produces (payerPays). That notification is fed to
 * confirmOrder or confirmRewardOrder, and the effects are checked through SQL, a local HTTP server
 * that receives the API merchant's callback, and a Redis subscription on the "push" and "java"
 * channels. TestRows helpers create the merchants, stores and users, and unique keeps keys from
 * colliding across tests.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.brivinia.merchant.PaySuccessDTO;
import com.brivinia.merchant.VO.PayReturnSign;
import com.brivinia.merchant.VO.QRcodeData;
import com.brivinia.merchant.VO.QRpayDTO;
import com.brivinia.merchant.VO.WeixinPay;
import com.brivinia.merchant.VO.WeixinPayConfirm;
import com.brivinia.merchant.VO.WeixinToken;
import com.brivinia.merchant.sal.AlipayInterface;
import com.brivinia.merchant.sal.stub.WXPayPublicStandIn;
import com.brivinia.merchant.service.WxPublicNumPayService;
import com.brivinia.merchant.service.exception.AliPayStatusException;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.CallbackException;
import com.brivinia.merchant.service.exception.MerchantNotExistsException;
import com.brivinia.merchant.service.exception.QrcodeNotExistsException;
import com.brivinia.merchant.service.exception.RewardException;
import com.brivinia.merchant.service.exception.RewardInfoNotExistsException;
import com.brivinia.merchant.service.exception.StoreInfoErrorException;
import com.chuangjiangx.domain.payment.model.AgentAliIsvCommon;
import com.chuangjiangx.domain.payment.model.MerchantWXIsvCommon;
import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.RedisConnectionFactory;

@SpringBootTest
class WxPublicNumPayServiceImplTest extends TestRows {

    @Autowired private WxPublicNumPayService service;
    @Autowired private WXPayPublicStandIn weixin;
    @Autowired private AlipayInterface alipay;
    @Autowired private RedisConnectionFactory redis;

    @Test
    void sweepQRcodeAndOrderIdGiveThePayPageAndSignInWorksFromEither() throws Exception {
        long merchantId = merchant("sub_mch_id", unique("sub"));
        long storeId = store(merchantId);
        // The merchant gets both a WeChat and an Alipay signing, so sign-in can be tried from
        // either side further down.
        wxSigning(merchantId);
        aliSigning(merchantId, 1);
        // Status 0 marks a usable QR code. The status 1 code below is refused just like the
        // unknown id -1.
        long qrId = insert("agent_qrcode", "merchant_id", merchantId, "store_id", storeId, "name", "desk 1", "detail", "tea",
                "amount", new BigDecimal("9.90"), "status", 0);
        long offId = insert("agent_qrcode", "merchant_id", merchantId, "store_id", storeId, "name", "old", "status", 1);
        long orderId = insert("agent_order_pay", "merchant_id", merchantId, "store_id", storeId, "order_number", unique("op"),
                "amount", new BigDecimal("3.50"));

        QRcodeData qr = service.sweepQRcode(qrId);
        assertEquals(storeId, qr.getMerchantStore().getId());
        assertEquals(merchantId, qr.getMerchant().getId());
        assertEquals("desk 1", qr.getOnlyName());
        assertEquals(new BigDecimal("9.90"), qr.getAmount());
        assertThrows(QrcodeNotExistsException.class, () -> service.sweepQRcode(offId));
        assertThrows(QrcodeNotExistsException.class, () -> service.sweepQRcode(-1L));
        // An unknown order id raises ArgumentFormatWrongException, not the QR-code exception.
        QRcodeData order = service.sweepOrderId(orderId);
        assertEquals(merchantId, order.getMerchant().getId());
        assertEquals(new BigDecimal("3.50"), order.getAmount());
        assertThrows(ArgumentFormatWrongException.class, () -> service.sweepOrderId(-1L));

        // Either a QR id or an order id is enough to sign a payer in. getToken with an unknown QR
        // id fails, and so does getAliPayInfo with all ids null.
        assertNotNull(service.getToken(unique("code"), qrId, null, null).getOpenid());
        assertNotNull(service.getAliPayInfo(unique("code"), null, orderId, null).getUserId());
        assertThrows(ArgumentFormatWrongException.class, () -> service.getToken(unique("code"), -1L, null, null));
        assertThrows(ArgumentFormatWrongException.class, () -> service.getAliPayInfo("c", null, null, null));
    }

    @Test
    void wechatTipOrderIsMadeStartedAndPaidByItsNotify() throws Exception {
        String subMchId = unique("sub");
        long merchantId = merchant("sub_mch_id", subMchId);
        MerchantWXIsvCommon isv = wxSigning(merchantId);
        long storeUserId = storeUser(merchantId, store(merchantId));
        // The two fixed tip amounts come back from getAgentRewardFixationList in the order they
        // were given.
        rewardSetting(merchantId, "5.00", "10.00");

        assertEquals(Arrays.asList(new BigDecimal("5.00"), new BigDecimal("10.00")), service.getAgentRewardFixationList(storeUserId));
        assertThrows(RewardInfoNotExistsException.class, () -> service.getAgentRewardFixationList(-1L));
        assertEquals(merchantId, service.getAgentStoreUserInfo(storeUserId).getMerchantId());
        assertThrows(StoreInfoErrorException.class, () -> service.getAgentStoreUserInfo(-1L));

        String code = unique("code");
        WeixinToken token = service.getToken(code, null, null, storeUserId);
        // Reusing the same authorisation code is rejected, so each code signs in only once.
        assertThrows(ArgumentFormatWrongException.class, () -> service.getToken(code, null, null, storeUserId));
        // The new tip order starts with status 0 and type 0 (WeChat); the Alipay tip test expects
        // type 1. The returned signing data carries the ISV's app id.
        PayReturnSign sign = service.spanningRewardOrder(storeUserId, "127.0.0.1", new BigDecimal("8.88"), token);
        assertEquals(isv.getAppId(), sign.getAppId());
        Map<String, Object> order = jdbc.queryForMap("select * from agent_reward_order where id = ?", sign.getOrderId());
        String orderNumber = (String) order.get("order_number");
        assertEquals(0, ((Number) order.get("status")).intValue());
        assertEquals(0, ((Number) order.get("type")).intValue());
        assertEquals(storeUserId, ((Number) order.get("store_user_id")).longValue());

        // The notification carries the openid of the payer who signed in with the token.
        WeixinPayConfirm notify = weixin.payerPays(subMchId, orderNumber, true, isv);
        assertEquals(token.getOpenid(), notify.getOpenid());
        // The general order confirmation rejects a tip order's notification; only
        // confirmRewardOrder accepts it.
        assertThrows(CallbackException.class, () -> service.confirmOrder(notify));
        assertEquals("SUCCESS", service.confirmRewardOrder(notify));
        assertEquals(1, jdbc.queryForObject("select status from agent_reward_order where id = ?", Integer.class, sign.getOrderId()));
        assertEquals(notify.getTransaction_id(), jdbc.queryForObject(
                "select transaction_id from agent_wx_reward_order where reward_order_id = ?", String.class, sign.getOrderId()));
        // Type 2 reads tip orders and type 1 reads pay orders. The pay time is the notification's
        // time_end parsed as yyyyMMddHHmmss.
        PaySuccessDTO success = service.getPayOrderForOrderNumber(orderNumber, (byte) 2);
        assertEquals(new BigDecimal("8.88"), success.getPayAmount());
        assertEquals(new SimpleDateFormat("yyyyMMddHHmmss").parse(notify.getTime_end()), success.getPayTime());
        // Confirming the same notification again still answers SUCCESS.
        assertEquals("SUCCESS", service.confirmRewardOrder(notify));
        // A cash fee of 1 fen does not match the 8.88 order, so it is refused. An unknown
        // out_trade_no is refused too.
        notify.setCash_fee(1);
        assertThrows(CallbackException.class, () -> service.confirmRewardOrder(notify));
        notify.setOut_trade_no(unique("none"));
        assertThrows(CallbackException.class, () -> service.confirmRewardOrder(notify));

        long otherMerchant = merchant("sub_mch_id", unique("sub"));
        long otherUser = storeUser(otherMerchant, store(otherMerchant));
        // A merchant with no tip settings gets RewardException, and an unknown store user gets
        // MerchantNotExistsException.
        assertThrows(RewardException.class, () -> service.spanningRewardOrder(otherUser, "127.0.0.1", BigDecimal.ONE, token));
        assertThrows(MerchantNotExistsException.class, () -> service.spanningRewardOrder(-1L, "127.0.0.1", BigDecimal.ONE, token));
    }

    @Test
    void confirmOrderPaysTheOrderTellsRedisAndCallsTheApiMerchantBack() throws Exception {
        BlockingQueue<String> calls = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port. The handler records each callback body and
        // answers 200 with no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/back", ex -> {
            calls.add(IOUtils.toString(ex.getRequestBody(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        BlockingQueue<String> messages = new LinkedBlockingQueue<>();
        // Every message on "push" or "java" is queued as UTF-8 text, so the test can look for the
        // ones about this order.
        RedisConnection subscriber = redis.getConnection();
        subscriber.subscribe((message, pattern) -> messages.add(new String(message.getBody(), StandardCharsets.UTF_8)),
                "push".getBytes(), "java".getBytes());
        try {
            String subMchId = unique("sub");
            long merchantId = merchant("sub_mch_id", subMchId);
            MerchantWXIsvCommon isv = wxSigning(merchantId);
            long storeId = store(merchantId);
            long storeUserId = storeUser(merchantId, storeId);
            long userId = account(merchantId, storeUserId);
            String returnUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/back";
            String paid = apiOrder(merchantId, userId, storeId, storeUserId, returnUrl, isv, subMchId);
            // Two identical orders are made: the first is paid and the second fails, to check both
            // callback forms.
            String failed = apiOrder(merchantId, userId, storeId, storeUserId, returnUrl, isv, subMchId);

            WeixinPayConfirm notify = weixin.payerPays(subMchId, paid, true, isv);
            // The websocket id lets the test pick out the message meant for the payer's page.
            notify.setWebsocketId(unique("ws"));
            assertEquals("SUCCESS", service.confirmOrder(notify));
            Map<String, Object> order = jdbc.queryForMap("select * from agent_pay_order where order_number = ?", paid);
            assertEquals(1, ((Number) order.get("status")).intValue());
            // compareTo is used because BigDecimal.equals also compares scale, so 12.00 would not
            // equal 12.0000 read from the database.
            assertEquals(0, new BigDecimal("12.00").compareTo((BigDecimal) order.get("real_pay_amount")));
            assertEquals(0, new BigDecimal("12.00").compareTo((BigDecimal) order.get("paid_in_amount")));
            assertEquals(notify.getTransaction_id(), jdbc.queryForObject(
                    "select transaction_id from agent_wx_pay_order where order_id = ?", String.class, order.get("id")));
            String back = calls.poll(5, TimeUnit.SECONDS);
            // The callback body is form-encoded with code 0, the merchant's out_trade_no ("out-"
            // plus the order number), the order number as trade_id, the attach, trade_state 1 and
            // pay_time.
            assertTrue(back.startsWith("code=0&out_trade_no=out-" + paid + "&trade_id=" + paid + "&attach=note&trade_state=1&pay_time="), back);
            assertNotNull(awaitMessage(messages, paid));
            // One message names the order number; the one naming the websocket id must also report
            // success true.
            assertTrue(awaitMessage(messages, notify.getWebsocketId()).contains("\"success\":\"true\""));
            PaySuccessDTO success = service.getPayOrderForOrderNumber(paid, (byte) 1);
            assertEquals(order.get("pay_time"), new Timestamp(success.getPayTime().getTime()));
            assertNotNull(success.getAscriptionName());
            // An unknown order number gives null rather than an error, while type 3 is refused as
            // a bad argument.
            assertNull(service.getPayOrderForOrderNumber(unique("none"), (byte) 1));
            assertThrows(ArgumentFormatWrongException.class, () -> service.getPayOrderForOrderNumber(paid, (byte) 3));

            // A failed payment answers FAIL, sets status 4 and sends trade_state 2 with the error
            // message.
            assertEquals("FAIL", service.confirmOrder(weixin.payerPays(subMchId, failed, false, isv)));
            assertEquals(4, jdbc.queryForObject("select status from agent_pay_order where order_number = ?", Integer.class, failed));
            assertTrue(calls.poll(5, TimeUnit.SECONDS).endsWith("&trade_state=2&err_msg=余额不足"));
            // A total fee of 1 fen does not match 1200, so the notification is refused.
            notify.setTotal_fee(1);
            assertThrows(CallbackException.class, () -> service.confirmOrder(notify));
            notify.setOut_trade_no(unique("none"));
            assertThrows(CallbackException.class, () -> service.confirmOrder(notify));
        } finally {
            // Closing the subscription and stopping the server in finally keeps them from
            // outliving a failed assertion.
            subscriber.close();
            server.stop(0);
        }
    }

    /** The first message on the channels that tells of the given order or page (other parts publish there too). */
    private static String awaitMessage(BlockingQueue<String> messages, String about) throws InterruptedException {
        for (String m = messages.poll(5, TimeUnit.SECONDS); m != null; m = messages.poll(5, TimeUnit.SECONDS)) {
            if (m.contains(about)) {
                return m;
            }
        }
        return null;
    }

    /** An API merchant's order (channel 4) of 12.00 with its return URL, started in WeChat by the payer. */
    private String apiOrder(long merchantId, long userId, long storeId, long storeUserId, String returnUrl,
                            MerchantWXIsvCommon isv, String subMchId) {
        String orderNumber = unique("api");
        long orderId = insert("agent_pay_order", "order_number", orderNumber, "out_trade_no", "out-" + orderNumber, "merchant_id", merchantId,
                "merchant_user_id", userId, "store_id", storeId, "store_user_id", storeUserId, "order_amount", new BigDecimal("12.00"),
                "attach", "note", "type", 0, "channel", 4, "status", 0, "create_time", new Timestamp(System.currentTimeMillis() - 600000));
        insert("agent_wx_pay_order", "order_id", orderId, "type", 0);
        insert("agent_order_return_back", "order_id", orderId, "return_url", returnUrl);
        WeixinPay pay = new WeixinPay();
        pay.setOutTradeNo(orderNumber);
        pay.setTotalFee("1200");
        pay.setSubMchId(subMchId);
        pay.setOpenid("o-payer");
        weixin.startPay(pay, isv);
        return orderNumber;
    }

    @Test
    void alipayTipOrderIsMadeForTheSignedInPayer() throws Exception {
        long merchantId = merchant();
        AgentAliIsvCommon isv = aliSigning(merchantId, 1);
        // getAuth exchanges an auth code for an app auth token, which is stored on the merchant
        // for creating Alipay orders.
        String token = alipay.getAuth(isv.getAppid(), unique("auth"), isv).getAppAuthToken();
        jdbc.update("update agent_merchant set app_auth_token = ? where id = ?", token, merchantId);
        long storeUserId = storeUser(merchantId, store(merchantId, "shop_id", unique("shop")));
        rewardSetting(merchantId);

        // The tip order is created for the Alipay user id that getAliPayInfo returned.
        AlipaySystemOauthTokenResponse payer = service.getAliPayInfo(unique("code"), null, null, storeUserId);
        QRpayDTO dto = service.spanningAliPayOrderForStoreUserId(storeUserId, "tip", (byte) 1, payer.getUserId(), null,
                new BigDecimal("6.60"));
        assertNotNull(dto.getAliString());
        Map<String, Object> order = jdbc.queryForMap("select * from agent_reward_order where order_number = ?", dto.getOrderNumber());
        assertEquals(1, ((Number) order.get("type")).intValue());
        assertEquals(0, ((Number) order.get("status")).intValue());
        // Each Alipay tip order gets exactly one agent_ali_reward_order row.
        assertEquals(1, jdbc.queryForObject("select count(*) from agent_ali_reward_order where reward_order_id = ?", Integer.class, order.get("id")));

        // This merchant shares the token but is signed with status 0, so creating an order raises
        // AliPayStatusException.
        long closed = merchant("app_auth_token", token);
        aliSigning(closed, 0);
        long closedUser = storeUser(closed, store(closed));
        rewardSetting(closed);
        assertThrows(AliPayStatusException.class, () -> service.spanningAliPayOrderForStoreUserId(closedUser, "tip", (byte) 1,
                payer.getUserId(), null, BigDecimal.ONE));
        assertThrows(MerchantNotExistsException.class, () -> service.spanningAliPayOrderForStoreUserId(-1L, "tip", (byte) 1,
                payer.getUserId(), null, BigDecimal.ONE));
    }
}
