package com.chuangjiangx.user.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.PreparedStatement;
import java.sql.Statement;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

import com.brivinia.merchant.MerchantApplication;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentStore;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.chuangjiangx.privileges.olddao.dto.MerchantUserCommon;

@SpringBootTest(classes = MerchantApplication.class)
class UserServiceTest {

    @Autowired private UserService userService;
    @Autowired private AgentMerchantUserMapper merchantUserMapper;
    @Autowired private AgentStoreMapper storeMapper;
    @Autowired private AgentStoreUserMapper storeUserMapper;
    @Autowired private JdbcTemplate jdbc;

    private final String tag = "u" + System.nanoTime();
    private Long merchantId;

    @BeforeEach
    void merchant() {
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbc.update(c -> {
            PreparedStatement ps = c.prepareStatement("insert into agent_merchant (name, contact) values (?, 'Li Lei')",
                    Statement.RETURN_GENERATED_KEYS);
            ps.setString(1, "shop " + tag);
            return ps;
        }, key);
        merchantId = key.getKey().longValue();
    }

    private AgentMerchantUser account(Long storeUserId, String refundPassword) {
        AgentMerchantUser user = new AgentMerchantUser();
        user.setMerchantId(merchantId);
        user.setStoreUserId(storeUserId);
        user.setUsername(tag + storeUserId);
        user.setRefundPassword(refundPassword);
        merchantUserMapper.insertSelective(user);
        return user;
    }

    @Test
    void getMyInfoOfTheOwnerHasNoStore() {
        MerchantUserCommon info = userService.getMyInfo(account(null, null).getId());
        assertEquals(merchantId, info.getMerchantId());
        assertEquals("shop " + tag, info.getMerchantName());
        assertEquals("Li Lei", info.getName());
        assertNull(info.getStoreId());
        assertNull(info.getStoreUserId());
        assertNull(info.getType());
    }

    @Test
    void getMyInfoOfStaffCarriesStoreAndStoreUser() {
        AgentStore store = new AgentStore();
        store.setMerchantId(merchantId);
        store.setStoreName("east " + tag);
        storeMapper.insertSelective(store);
        AgentStoreUser clerk = new AgentStoreUser();
        clerk.setMerchantId(merchantId);
        clerk.setStoreId(store.getId());
        clerk.setRealname("Han Meimei");
        clerk.setType((byte) 2);
        storeUserMapper.insertSelective(clerk);
        AgentMerchantUser user = account(clerk.getId(), null);

        MerchantUserCommon info = userService.getMyInfo(user.getId());
        assertEquals(user.getId(), info.getId());
        assertEquals(merchantId, info.getMerchantId());
        assertEquals(store.getId(), info.getStoreId());
        assertEquals(clerk.getId(), info.getStoreUserId());
        assertEquals("east " + tag, info.getStoreName());
        assertEquals("Han Meimei", info.getName());
        assertEquals(Byte.valueOf((byte) 2), info.getType());
    }

    @Test
    void getMyInfoOfAnUnknownUserIsNull() {
        assertNull(userService.getMyInfo(-1L));
    }

    @Test
    void checkRefundPasswordComparesTheMd5OfTheRefundPassword() {
        Long id = account(null, DigestUtils.md5Hex("r3fund")).getId();
        assertTrue(userService.checkRefundPassword(id, "r3fund"));
        assertFalse(userService.checkRefundPassword(id, "wrong"));
        assertFalse(userService.checkRefundPassword(account(null, null).getId(), "r3fund"));
        assertFalse(userService.checkRefundPassword(-1L, "r3fund"));
    }
}
