/*
 * Tests the account service used by both owners and staff: password change, forced username and
 * password reset, and reading and editing one's own details. boss creates a merchant with fixed
 * contact, phone and logo. user adds an account whose password is the MD5 of old12345, and clerk
 * adds a store user of type 2. Results are read back through the mappers or plain SQL. Most checks
 * pair the changed account with an untouched one of the same merchant, to show that only the
 * target row moves.
 */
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

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class AppUserServiceImplTest extends TestRows {

    @Autowired private AppUserService service;
    @Autowired private AgentMerchantUserMapper merchantUserMapper;
    @Autowired private AgentStoreUserMapper storeUserMapper;

    private long boss() {
        // The contact Boss, phone 131 and logo l.png are the values the detail tests compare
        // against.
        return merchant("contact", "Boss", "mobile_phone", "131", "logo_url", "l.png");
    }

    /** An account of the merchant with the password old12345, a staff account when storeUserId is set. */
    private AgentMerchantUser user(long merchantId, Long storeUserId) {
        // Inserts the account and loads it back by the returned id, so tests can read its
        // generated username.
        return merchantUserMapper.selectByPrimaryKey(account(merchantId, storeUserId, "password", DigestUtils.md5Hex("old12345")));
    }

    private long clerk(long merchantId) {
        // A staff member with no store, realname Clerk and type 2.
        return storeUser(merchantId, null, "realname", "Clerk", "type", 2);
    }

    private UserEditPassword password(String old, String newPassword, String verify) {
        UserEditPassword vo = new UserEditPassword();
        // setWornPassword carries the current password, which must match the stored MD5.
        vo.setWornPassword(old);
        vo.setNewPassword(newPassword);
        vo.setVerifyPassword(verify);
        return vo;
    }

    @Test
    void editPasswordNeedsTheOldPassword() throws Exception {
        long merchantId = boss();
        AgentMerchantUser user = user(merchantId, null);
        AgentMerchantUser other = user(merchantId, null);
        // A wrong current password is refused, and so is a new password that differs from its
        // verification.
        assertThrows(OtherException.class, () -> service.editPassword(user.getId(), password("wrong123", "new12345", "new12345")));
        assertThrows(OtherException.class, () -> service.editPassword(user.getId(), password("old12345", "new12345", "new54321")));
        service.editPassword(user.getId(), password("old12345", "new12345", "new12345"));
        assertEquals(DigestUtils.md5Hex("new12345"), merchantUserMapper.selectByPrimaryKey(user.getId()).getPassword());
        // The second account of the same merchant keeps its old password.
        assertEquals(DigestUtils.md5Hex("old12345"), merchantUserMapper.selectByPrimaryKey(other.getId()).getPassword());
    }

    @Test
    void searchMyDetailsOfOwnerAndStaff() throws Exception {
        long merchantId = boss();
        ResultMainSearchMyDetails owner = service.searchMyDetails(user(merchantId, null).getId());
        // An owner's details come from the merchant row: the contact as realname, the phone, the
        // logo as portrait, and type 0.
        assertEquals("Boss/131/l.png/0", owner.getRealname() + "/" + owner.getMobilePhone() + "/" + owner.getPortrait() + "/" + owner.getType());
        ResultMainSearchMyDetails staff = service.searchMyDetails(user(merchantId, clerk(merchantId)).getId());
        // A staff account's details come from its store user row instead.
        assertEquals("Clerk/2", staff.getRealname() + "/" + staff.getType());
        assertThrows(IllegalAccessErrorException.class, () -> service.searchMyDetails(-1L));
    }

    @Test
    void editMyDetailsUpdatesTheMerchantsContact() throws Exception {
        long merchantId = boss();
        long other = boss();
        MainEditMyDetailsCommon vo = new MainEditMyDetailsCommon();
        vo.setRealname("New Boss");
        vo.setMobilePhone("132");
        service.editMyDetails(user(merchantId, null).getId(), vo);
        // Contact and phone change, while the logo, absent from the form, stays l.png. The second
        // merchant keeps Boss.
        assertEquals("New Boss/132/l.png", jdbc.queryForObject("select concat(contact, '/', mobile_phone, '/', logo_url) from agent_merchant where id = ?", String.class, merchantId));
        assertEquals("Boss", jdbc.queryForObject("select contact from agent_merchant where id = ?", String.class, other));
        // An empty portrait string is refused.
        vo.setPortrait("");
        assertThrows(OtherException.class, () -> service.editMyDetails(user(merchantId, null).getId(), vo));
    }

    @Test
    void storeEditMyDetailsUpdatesTheStaffProfile() throws Exception {
        long merchantId = boss();
        long staff = clerk(merchantId);
        long other = clerk(merchantId);
        MainEditMyDetailsCommon vo = new MainEditMyDetailsCommon();
        vo.setRealname("Me");
        vo.setSex((byte) 1);
        // Editing through the staff account changes that store user's realname only.
        service.storeEditMyDetails(user(merchantId, staff).getId(), vo);
        assertEquals("Me", storeUserMapper.selectByPrimaryKey(staff).getRealname());
        assertEquals("Clerk", storeUserMapper.selectByPrimaryKey(other).getRealname());
        assertThrows(IllegalAccessErrorException.class, () -> service.storeEditMyDetails(-1L, vo));
    }

    @Test
    void forceEditPasswordSetsAFreeUsernameAndPassword() {
        long merchantId = boss();
        AgentMerchantUser user = user(merchantId, null);
        AgentMerchantUser other = user(merchantId, null);
        MainFrceDeitPasswordCommon vo = new MainFrceDeitPasswordCommon();
        vo.setName(other.getUsername());
        vo.setNewPassword("new12345");
        vo.setVerifyPassword("new12345");
        // Another account's username is taken, so the reset is refused.
        assertThrows(UsernameExistsException.class, () -> service.forceEditPassword(user.getId(), vo));
        // Keeping the account's own username is allowed.
        vo.setName(user.getUsername());
        service.forceEditPassword(user.getId(), vo);
        // Switching to a fresh free name also works. Afterwards the username, the MD5 of the new
        // password and an edit count of 0 are stored.
        vo.setName(unique("n"));
        service.forceEditPassword(user.getId(), vo);
        AgentMerchantUser saved = merchantUserMapper.selectByPrimaryKey(user.getId());
        assertEquals(vo.getName() + "/" + DigestUtils.md5Hex("new12345") + "/0", saved.getUsername() + "/" + saved.getPassword() + "/" + saved.getEditUsernameCount());
        vo.setVerifyPassword("new54321");
        // A verification that differs from the new password is refused.
        assertThrows(OtherException.class, () -> service.forceEditPassword(user.getId(), vo));
    }
}
