/*
 * Tests SampleService's batch jobs against a running Spring context, its database and the static
 * Dictionary caches that the jobs fill. Each test inserts its own rows through TestRows.insert,
 * runs one job and then checks both table columns and the cached provider objects. updateProRata
 * must run before any read of Dictionary.WXIsv or Dictionary.AliIsv, because that call is what
 * loads those maps. The refund test also chains payService.wxPay and wxPay.wxPayRefund, so the
 * gateway has a real order and refund before refundProcessingCheck reconciles them.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.aliyun.oss.OSSClient;
import com.brivinia.merchant.VO.MerchantPayOrderCommon;
import com.brivinia.merchant.common.AliyunOssUtils;
import com.brivinia.merchant.sal.WXPayInterface;
import com.brivinia.merchant.service.PayService;
import com.brivinia.merchant.service.SampleService;
import com.chuangjiangx.domain.payment.model.Dictionary;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class SampleServiceImplTest extends TestRows {

    @Autowired private SampleService sampleService;
    @Autowired private PayService payService;
    @Autowired private WXPayInterface wxPay;
    @Value("${aliyun.oss.endpoint}") private String ossEndpoint;
    @Value("${aliyun.accesskey.id}") private String ossKeyId;
    @Value("${aliyun.accesskey.secret}") private String ossKeySecret;
    @Value("${aliyun.oss.bucket}") private String ossBucket;
    @Value("${wxPay.localPath}") private String localPath;

    /**
     * Inserts a provider row with current rate 0.3, pending rate 0.5 and the given effect time, so
     * the loaded prorata (0.3 or 0.5) shows whether the switch happened; WeChat rows use
     * agent_wx_isv/app_id and Alipay rows use in_ali_isv/appid.
     */
    private long isv(String table, String appColumn, String app, Date effectTime) {
        return insert(table, appColumn, app, "this_prorata", 0.3, "new_prorata", 0.5, "effect_time", effectTime);
    }

    @Test
    void updateProRataLoadsTheProvidersWithTheRateInForce() {
        // The nanoTime suffix keeps the app id distinct from rows left by earlier runs, so the app
        // id assertions can only match rows made here.
        String app = "isv" + System.nanoTime();
        long due = isv("agent_wx_isv", "app_id", app, new Date(System.currentTimeMillis() - 60000));
        // The effect time is a day ahead, so this row must keep its current rate of 0.3 while the
        // row one minute in the past switches to 0.5.
        long later = isv("agent_wx_isv", "app_id", app, new Date(System.currentTimeMillis() + 86400000));
        long ali = isv("in_ali_isv", "appid", app, new Date(System.currentTimeMillis() - 60000));

        sampleService.updateProRata();

        assertEquals(0.5, Dictionary.WXIsv.get(due).getProrata());
        assertEquals(app, Dictionary.WXIsv.get(due).getAppId());
        // The switch is expected in the table as well as in the cache: this_prorata of the due row
        // is rewritten to 0.5.
        assertEquals(0.5, jdbc.queryForObject("select this_prorata from agent_wx_isv where id = ?", Double.class, due));
        assertEquals(0.3, Dictionary.WXIsv.get(later).getProrata());
        assertEquals(0.5, Dictionary.AliIsv.get(ali).getProrata());
        assertEquals(app, Dictionary.AliIsv.get(ali).getAppid());
    }

    @Test
    void updateProRataDownloadsEachCertificateFromOss() throws Exception {
        String cert = "cert" + System.nanoTime() + ".p12";
        byte[] content = ("certificate " + cert).getBytes(StandardCharsets.UTF_8);
        OSSClient oss = AliyunOssUtils.getOSSClient(ossEndpoint, ossKeyId, ossKeySecret);
        AliyunOssUtils.createBucketNotExist(oss, ossBucket);
        // The certificate bytes are uploaded under the key cert, which is also the cert_local_path
        // of the first row below.
        AliyunOssUtils.uploadObject(oss, new ByteArrayInputStream(content), ossBucket, "", cert);
        Date past = new Date(System.currentTimeMillis() - 60000);
        long isv = insert("agent_wx_isv", "app_id", cert, "new_prorata", 0.5, "effect_time", past, "cert_local_path", cert);
        // This row points at a key that was never uploaded, so its download fails; the test
        // expects that row's local path to stay null while the other row still downloads.
        long missing = insert("agent_wx_isv", "app_id", cert, "new_prorata", 0.5, "effect_time", past,
                "cert_local_path", "missing-" + cert);

        sampleService.updateProRata();

        // The expected file is localPath joined to the cert_local_path value with the platform
        // separator; its bytes must equal the uploaded content.
        String path = localPath + File.separator + cert;
        assertEquals(path, Dictionary.WXIsv.get(isv).getLocalPath());
        assertArrayEquals(content, Files.readAllBytes(Paths.get(path)));
        assertNull(Dictionary.WXIsv.get(missing).getLocalPath());
    }

    @Test
    void refundProcessingCheckSettlesTheRefundsTheGatewayHasMade() throws Exception {
        String name = "rpc" + System.nanoTime();
        // The effect time is now, so updateProRata loads this provider into Dictionary.WXIsv,
        // which the refund call below reads.
        long isv = isv("agent_wx_isv", "app_id", name, new Date());
        sampleService.updateProRata();
        long merchant = merchant("sub_mch_id", name);
        insert("agent_wx_pay_merchant", "merchant_id", merchant, "wx_isv_id", isv);
        // The cashier is a store user of type 2 with an account, under a merchant whose sub_mch_id
        // is name and which is signed to the provider.
        long cashier = account(merchant, storeUser(merchant, store(merchant), "type", 2));
        MerchantPayOrderCommon paid = payService.wxPay(cashier, "coffee", null, new BigDecimal("10.00"), "pos", "CNY", null,
                "13" + String.format("%016d", System.nanoTime() % 10000000000000000L), 0, 1, null, null, (byte) 1, null);
        // Refunds 4.00 of the 10.00 order at the gateway, so only a local refund row of 4.00 has a
        // gateway counterpart.
        wxPay.wxPayRefund(paid.getOrderNumber(), null, "r" + name, new BigDecimal("10.00"), new BigDecimal("4.00"), name,
                Dictionary.WXIsv.get(isv));
        long made = insert("in_order_refund", "order_id", paid.getId(), "refund_amount", new BigDecimal("4.00"), "status", 0);
        // This 6.00 refund was never made at the gateway and must stay at status 0; the orphan row
        // uses the negated order id, so it points at no order and must also stay at 0.
        long notYet = insert("in_order_refund", "order_id", paid.getId(), "refund_amount", new BigDecimal("6.00"), "status", 0);
        long orphan = insert("in_order_refund", "order_id", -paid.getId(), "refund_amount", BigDecimal.ONE, "status", 0);

        sampleService.refundProcessingCheck();

        String status = "select status from in_order_refund where id = ?";
        assertEquals(1, jdbc.queryForObject(status, Integer.class, made));
        assertEquals(0, jdbc.queryForObject(status, Integer.class, notYet));
        assertEquals(0, jdbc.queryForObject(status, Integer.class, orphan));
        // After 4.00 of 10.00 is settled, the order is expected to move to the part-refunded
        // status.
        assertEquals(Dictionary.PAY_PART_REFUND.intValue(),
                jdbc.queryForObject("select status from agent_pay_order where id = ?", Integer.class, paid.getId()));
    }

    @Test
    void aliRefreshErrRepairEndsAtOnceAfterItsRepairWindow() {
        // An unpaid Alipay order (type 1, status 0) with a fixed old create_time.
        long order = insert("agent_pay_order", "order_number", "ali" + System.nanoTime(), "merchant_id", -1L,
                "type", 1, "status", 0, "order_amount", BigDecimal.ONE, "create_time", java.sql.Timestamp.valueOf("2017-10-01 10:00:00"));
        // assertTimeoutPreemptively runs the job on another thread and aborts it after 10 seconds,
        // so a job that loops instead of returning fails here rather than hanging; the order must
        // keep status 0.
        assertTimeoutPreemptively(Duration.ofSeconds(10), sampleService::aliRefreshErrRepair);
        assertEquals(0, jdbc.queryForObject("select status from agent_pay_order where id = ?", Integer.class, order));
    }
}
