/*
 * Checks several small services, one test each, against the Spring context, the database and
 * Redis. Each test builds its input with TestRows helpers, direct jdbc inserts or Redis writes,
 * then checks the result through the service's return value or by reading the table or Redis key
 * back. Values are made unique with nanoTime, UUIDs or unique(), so rows and keys left by other
 * tests or runs cannot match the lookups.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinia.merchant.VO.AgentOperationLogVO;
import com.brivinia.merchant.VO.CodeMsg;
import com.brivinia.merchant.VO.app.advice.CustomerAdviceCommon;
import com.brivinia.merchant.service.AgentLogService;
import com.brivinia.merchant.service.AppAdviceService;
import com.brivinia.merchant.service.CustomerAdviceService;
import com.brivinia.merchant.service.DetectingSysService;
import com.brivinia.merchant.service.MerchantUserCommonService;
import com.brivinia.merchant.service.MerchantVersionRecodeService;
import com.brivinia.merchant.service.RedisService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.partner.platform.model.AgentCustomerAdvice;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;

@SpringBootTest
class SmallServicesTest extends TestRows {

    @Autowired private DetectingSysService detectingSysService;
    @Autowired private MerchantVersionRecodeService versionRecodeService;
    @Autowired private CustomerAdviceService customerAdviceService;
    @Autowired private AgentLogService agentLogService;
    @Autowired private RedisService redisService;
    @Autowired private StringRedisTemplate redis;
    @Autowired private MerchantUserCommonService merchantUserCommonService;
    @Autowired private AppAdviceService appAdviceService;

    @Test
    void getMerchantIdOfAMerchantUser() {
        // nanoTime serves as the merchant id, and no merchant row is needed because owner only
        // inserts the user row pointing at it.
        long merchantId = System.nanoTime();
        assertEquals(Long.valueOf(merchantId), merchantUserCommonService.getMerchantId(owner(merchantId)));
        // An id with no user row is expected to give null rather than an exception.
        assertNull(merchantUserCommonService.getMerchantId(-1L));
    }

    @Test
    void appAddCustomerAdviceWritesTheCallersFeedback() throws Exception {
        // The user belongs to merchant 1, and the title comes from unique(), so the
        // merchant_user_id query finds exactly this row.
        long user = owner(1L);
        CustomerAdviceCommon advice = new CustomerAdviceCommon();
        advice.setTitle(unique("advice"));
        advice.setContent("more reports");
        appAdviceService.addCustomerAdvice(user, advice);
        assertEquals(Long.valueOf(user), jdbc.queryForObject("select merchant_user_id from agent_customer_advice where title = ?",
                Long.class, advice.getTitle()));
        // An unknown caller id of -1 must be refused with IllegalAccessErrorException instead of
        // writing a row.
        assertThrows(IllegalAccessErrorException.class, () -> appAdviceService.addCustomerAdvice(-1L, advice));
    }

    @Test
    void detectingSysGetNowDateProbesTheDatabase() {
        // Expects true when the service's database probe succeeds.
        assertTrue(detectingSysService.getNowDate());
    }

    @Test
    void getNowVersionReturnsTheNewestVersion() throws Exception {
        String v = "v" + System.nanoTime();
        jdbc.update("insert into agent_version_recode (version) values ('old')");
        // This row is inserted after 'old', so it is the later row and the one getNowVersion is
        // expected to return.
        jdbc.update("insert into agent_version_recode (version) values (?)", v);
        assertEquals(v, versionRecodeService.getNowVersion().getVersion());
    }

    @Test
    void addCustomerAdviceWritesTheRow() throws Exception {
        // The random title is the only key used to find the written row again.
        String title = UUID.randomUUID().toString();
        AgentCustomerAdvice advice = new AgentCustomerAdvice();
        advice.setMerchantUserId(7L);
        advice.setTitle(title);
        advice.setContent("slow page");
        customerAdviceService.addCustomerAdvice(advice);
        assertEquals("slow page", jdbc.queryForObject("select content from agent_customer_advice where title = ?", String.class, title));
    }

    @Test
    void insertUserWritesTheOperationLog() throws Exception {
        // The username is expected to be stored in the account_name column, which is how the row
        // is found.
        String name = UUID.randomUUID().toString();
        AgentOperationLogVO vo = new AgentOperationLogVO();
        vo.setUsername(name);
        vo.setIp("127.0.0.1");
        vo.setStatus((byte) 1);
        agentLogService.insertUser(vo);
        assertEquals("127.0.0.1", jdbc.queryForObject("select ip from agent_operation_log where account_name = ?", String.class, name));
    }

    @Test
    void pushRongLianSMSQueuesTheMessageInOrder() {
        // The phone is "139" plus up to 8 digits taken from nanoTime modulo 10^8, e.g. a remainder
        // of 23456789 gives "13923456789".
        String phone = "139" + (System.nanoTime() % 100000000L);
        CodeMsg codeMsg = new CodeMsg();
        codeMsg.setCode("4321");
        redisService.pushRongLianSMS(phone, 1, codeMsg, "a", "b");
        // Index -1 reads the last element of the ronglian_sfyz_sms list, the entry just pushed if
        // the service appends at the tail.
        JSONObject last = JSON.parseObject(redis.opsForList().index("ronglian_sfyz_sms", -1));
        assertEquals(phone, last.getString("rec_num"));
        // The trailing arguments are expected as a JSON array in call order, and sms_param holds
        // the CodeMsg as a nested JSON string that needs a second parse.
        assertEquals("[\"a\",\"b\"]", last.getJSONArray("message").toJSONString());
        assertEquals("4321", JSON.parseObject(last.getString("sms_param")).getString("code"));
    }

    @Test
    void tokensAreReadFromRedis() {
        String token = UUID.randomUUID().toString();
        // Writes the token under its own key and under "memberValue" plus the token, the two keys
        // the service reads for the user id and the member value.
        redis.opsForValue().set(token, "{\"merchantUserId\":42}");
        redis.opsForValue().set("memberValue" + token, "{\"merchantUserId\":42,\"storeId\":5,\"terminalNum\":\"T1\"}");
        assertEquals(Long.valueOf(42), redisService.getMerchantUserID(token));
        ClientMemberValue member = redisService.getMemberValue(token);
        assertEquals(Long.valueOf(5), member.getStoreId());
        assertEquals("T1", member.getTerminalNum());
        // A token with no memberValue key is expected to give null.
        assertNull(redisService.getMemberValue("unknown" + token));
    }
}
