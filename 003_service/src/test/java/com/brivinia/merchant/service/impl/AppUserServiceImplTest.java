package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.VO.app.user.MainEditMyDetailsCommon;
import com.brivinia.merchant.VO.app.user.MainFrceDeitPasswordCommon;
import com.brivinia.merchant.VO.app.user.ResultMainSearchMyDetails;
import com.brivinia.merchant.VO.app.user.UserEditPassword;
import com.brivinia.merchant.service.AppUserService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.UsernameExistsException;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentStoreUser;

import java.util.Random;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;

@SpringBootTest
class AppUserServiceImplTest {

    @Autowired private AppUserService service;
    @Autowired private AgentMerchantUserMapper merchantUserMapper;
    @Autowired private AgentStoreUserMapper storeUserMapper;
    @Autowired private JdbcTemplate jdbc;

    private final Random random = new Random();

    private Long merchant() {
        GeneratedKeyHolder key = new GeneratedKeyHolder();
        jdbc.update(c -> c.prepareStatement("insert into agent_merchant (contact, mobile_phone, logo_url) values ('Boss', '131', 'l.png')",
                new String[] {"id"}), key);
        return key.getKey().longValue();
    }

    /** An account of the merchant, a staff account when storeUserId is set. */
    private AgentMerchantUser account(Long merchantId, Long storeUserId) {
        AgentMerchantUser user = new AgentMerchantUser();
        user.setMerchantId(merchantId);
        user.setStoreUserId(storeUserId);
        user.setUsername("u" + Math.abs(random.nextInt()));
        user.setPassword(DigestUtils.md5Hex("old12345"));
        merchantUserMapper.insertSelective(user);
        return user;
    }

    private AgentStoreUser staff(Long merchantId) {
        AgentStoreUser staff = new AgentStoreUser();
        staff.setMerchantId(merchantId);
        staff.setRealname("Clerk");
        staff.setType((byte) 2);
        storeUserMapper.insertSelective(staff);
        return staff;
    }

    private UserEditPassword password(String old, String newPassword, String verify) {
        UserEditPassword vo = new UserEditPassword();
        vo.setWornPassword(old);
        vo.setNewPassword(newPassword);
        vo.setVerifyPassword(verify);
        return vo;
    }

    @Test
    void editPasswordNeedsTheOldPassword() throws Exception {
        Long merchantId = merchant();
        AgentMerchantUser user = account(merchantId, null);
        AgentMerchantUser other = account(merchantId, null);
        assertThrows(OtherException.class, () -> service.editPassword(user.getId(), password("wrong123", "new12345", "new12345")));
        assertThrows(OtherException.class, () -> service.editPassword(user.getId(), password("old12345", "new12345", "new54321")));
        service.editPassword(user.getId(), password("old12345", "new12345", "new12345"));
        assertEquals(DigestUtils.md5Hex("new12345"), merchantUserMapper.selectByPrimaryKey(user.getId()).getPassword());
        assertEquals(DigestUtils.md5Hex("old12345"), merchantUserMapper.selectByPrimaryKey(other.getId()).getPassword());
    }

    @Test
    void searchMyDetailsOfOwnerAndStaff() throws Exception {
        Long merchantId = merchant();
        ResultMainSearchMyDetails owner = service.searchMyDetails(account(merchantId, null).getId());
        assertEquals("Boss/131/l.png/0", owner.getRealname() + "/" + owner.getMobilePhone() + "/" + owner.getPortrait() + "/" + owner.getType());
        ResultMainSearchMyDetails staff = service.searchMyDetails(account(merchantId, staff(merchantId).getId()).getId());
        assertEquals("Clerk/2", staff.getRealname() + "/" + staff.getType());
        assertThrows(IllegalAccessErrorException.class, () -> service.searchMyDetails(-1L));
    }

    @Test
    void editMyDetailsUpdatesTheMerchantsContact() throws Exception {
        Long merchantId = merchant();
        Long other = merchant();
        MainEditMyDetailsCommon vo = new MainEditMyDetailsCommon();
        vo.setRealname("New Boss");
        vo.setMobilePhone("132");
        service.editMyDetails(account(merchantId, null).getId(), vo);
        assertEquals("New Boss/132/l.png", jdbc.queryForObject("select concat(contact, '/', mobile_phone, '/', logo_url) from agent_merchant where id = ?", String.class, merchantId));
        assertEquals("Boss", jdbc.queryForObject("select contact from agent_merchant where id = ?", String.class, other));
        vo.setPortrait("");
        assertThrows(OtherException.class, () -> service.editMyDetails(account(merchantId, null).getId(), vo));
    }

    @Test
    void storeEditMyDetailsUpdatesTheStaffProfile() throws Exception {
        Long merchantId = merchant();
        AgentStoreUser staff = staff(merchantId);
        AgentStoreUser other = staff(merchantId);
        MainEditMyDetailsCommon vo = new MainEditMyDetailsCommon();
        vo.setRealname("Me");
        vo.setSex((byte) 1);
        service.storeEditMyDetails(account(merchantId, staff.getId()).getId(), vo);
        assertEquals("Me", storeUserMapper.selectByPrimaryKey(staff.getId()).getRealname());
        assertEquals("Clerk", storeUserMapper.selectByPrimaryKey(other.getId()).getRealname());
        assertThrows(IllegalAccessErrorException.class, () -> service.storeEditMyDetails(-1L, vo));
    }

    @Test
    void forceEditPasswordSetsAFreeUsernameAndPassword() {
        Long merchantId = merchant();
        AgentMerchantUser user = account(merchantId, null);
        AgentMerchantUser other = account(merchantId, null);
        MainFrceDeitPasswordCommon vo = new MainFrceDeitPasswordCommon();
        vo.setName(other.getUsername());
        vo.setNewPassword("new12345");
        vo.setVerifyPassword("new12345");
        assertThrows(UsernameExistsException.class, () -> service.forceEditPassword(user.getId(), vo));
        vo.setName(user.getUsername());
        service.forceEditPassword(user.getId(), vo);
        vo.setName("n" + Math.abs(random.nextInt()));
        service.forceEditPassword(user.getId(), vo);
        AgentMerchantUser saved = merchantUserMapper.selectByPrimaryKey(user.getId());
        assertEquals(vo.getName() + "/" + DigestUtils.md5Hex("new12345") + "/0", saved.getUsername() + "/" + saved.getPassword() + "/" + saved.getEditUsernameCount());
        vo.setVerifyPassword("new54321");
        assertThrows(OtherException.class, () -> service.forceEditPassword(user.getId(), vo));
    }
}
