/*
 * Tests the staff-account service, where the owner or a store manager creates, lists, edits,
 * re-passwords and disables staff. Each test checks the written rows by joining
 * agent_merchant_user, agent_store_user and the role link table. Before every test, ownersAccount
 * sets a fresh merchant id and its owner account. The helpers store, form and hire build on that
 * shared state. hire creates staff through the service, then copies the store user id from the
 * database into the form, so later calls can address that member by id.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.merchant.VO.app.storeUser.EditStoreUserPasswordCommon;
import com.brivinia.merchant.VO.app.storeUser.ResultUserSearchVO;
import com.brivinia.merchant.VO.app.storeUser.ResultUserStoreUserInfo;
import com.brivinia.merchant.VO.app.storeUser.UserSearchCommon;
import com.brivinia.merchant.VO.app.storeUser.UserSearchCreateCommon;
import com.brivinia.merchant.service.AppStoreUserService;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.PasswordFormatErrorException;
import com.brivinia.merchant.service.exception.UsernameExistsException;
import com.chuangjiangx.domain.payment.model.Dictionary;

import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class AppStoreUserServiceImplTest extends TestRows {

    @Autowired private AppStoreUserService service;

    /**
     * Both fields are reset before each test. merchantId scopes stores and staff, and owner is the
     * acting user id passed to the owner-side methods.
     */
    private long merchantId;
    private Long owner;

    @BeforeEach
    void ownersAccount() {
        // System.nanoTime() gives each test a merchant id different from those of earlier tests in
        // the same run.
        merchantId = System.nanoTime();
        owner = owner(merchantId);
    }

    private Long store(String name) {
        return store(merchantId, "store_name", name);
    }

    /**
     * Each call gets a fresh username, and the realname copies it, which the realname listing test
     * relies on. The password pass1234 passes the format check that "short" fails.
     */
    private UserSearchCreateCommon form(Long storeId, Byte type) {
        UserSearchCreateCommon vo = new UserSearchCreateCommon();
        vo.setUsername(unique("u"));
        vo.setPassword("pass1234");
        vo.setStoreId(storeId);
        vo.setType(type);
        vo.setRealname(vo.getUsername());
        vo.setEnable((byte) 1);
        return vo;
    }

    /** The merchant_user row (id, store_user_id, ...) of a username. */
    private Map<String, Object> row(String username) {
        // The left join keeps accounts that have no role row. queryForMap throws unless exactly
        // one row matches, so a username must map to one account with at most one role link.
        return jdbc.queryForMap("select mu.*, su.store_id, su.type, su.realname, su.enable as su_enable, r.merchant_role_id"
                + " from agent_merchant_user mu join agent_store_user su on su.id = mu.store_user_id"
                + " left join agent_merchant_user_has_merchant_role r on r.merchant_user_id = mu.id where mu.username = ?", username);
    }

    /** Creates a member of staff through the owner; returns the form with id = the store user id. */
    private UserSearchCreateCommon hire(Long storeId, Byte type) {
        UserSearchCreateCommon vo = form(storeId, type);
        service.createStoreUser(owner, vo);
        // The id column comes back as a Number whose concrete type depends on the driver, hence
        // the longValue conversion.
        vo.setId(((Number) row(vo.getUsername()).get("store_user_id")).longValue());
        return vo;
    }

    /**
     * Returns the merchant_user id, which the store-side methods take as the acting user. This
     * differs from the store user id held in the form's id.
     */
    private Long accountOf(UserSearchCreateCommon vo) {
        return ((Number) row(vo.getUsername()).get("id")).longValue();
    }

    @Test
    void createStoreUserWritesStaffAccountAndRole() {
        Long s = store("S");
        UserSearchCreateCommon vo = hire(s, Dictionary.TYPE_MANGER);
        Map<String, Object> row = row(vo.getUsername());
        // The password is stored as the plain MD5 hex of the submitted text.
        assertEquals(DigestUtils.md5Hex("pass1234"), row.get("password"));
        assertEquals(merchantId, ((Number) row.get("merchant_id")).longValue());
        assertEquals(s, ((Number) row.get("store_id")).longValue());
        assertEquals(Dictionary.ROLE_CODE_MANGER, ((Number) row.get("merchant_role_id")).longValue());
        // The generated openid consists of exactly 32 decimal digits.
        assertTrue(((String) row.get("openid")).matches("[0-9]{32}"));
        // A plain staff member created with TYPE_USER gets role id 3.
        assertEquals(3L, ((Number) row(hire(s, Dictionary.TYPE_USER).getUsername()).get("merchant_role_id")).longValue());

        UserSearchCreateCommon bad = form(s, Dictionary.TYPE_USER);
        bad.setPassword("short");
        assertThrows(PasswordFormatErrorException.class, () -> service.createStoreUser(owner, bad));
        // A missing store id and the unknown type 9 are both refused with OtherException.
        assertThrows(OtherException.class, () -> service.createStoreUser(owner, form(null, Dictionary.TYPE_USER)));
        assertThrows(OtherException.class, () -> service.createStoreUser(owner, form(s, (byte) 9)));
        UserSearchCreateCommon taken = form(s, Dictionary.TYPE_USER);
        // Reusing an existing username is refused with its own exception type.
        taken.setUsername(vo.getUsername());
        assertThrows(UsernameExistsException.class, () -> service.createStoreUser(owner, taken));
    }

    @Test
    void createAndEditStoreUserRefuseAnotherMerchantsStore() {
        // store(merchant()) makes a store that belongs to a newly made, different merchant.
        Long foreign = store(merchant());
        assertThrows(OtherException.class, () -> service.createStoreUser(owner, form(foreign, Dictionary.TYPE_USER)));
        UserSearchCreateCommon vo = hire(store("S"), Dictionary.TYPE_USER);
        vo.setStoreId(foreign);
        assertThrows(OtherException.class, () -> service.editStoreUser(owner, vo));
        // No staff row exists in the foreign store, so neither the refused create nor the refused
        // move wrote one.
        assertEquals(0, (int) jdbc.queryForObject("select count(*) from agent_store_user where store_id = ?", Integer.class, foreign));
    }

    @Test
    void storeCreateStoreUserPutsStaffInTheManagersStore() {
        Long s1 = store("S1");
        Long manager = accountOf(hire(s1, Dictionary.TYPE_MANGER));
        UserSearchCreateCommon vo = form(store("S2"), Dictionary.TYPE_USER);
        // The form names store S2, but the new staff member lands in the manager's store S1 with
        // the plain staff role, so the form's store is ignored.
        service.storeCreateStoreUser(manager, vo);
        assertEquals(s1, ((Number) row(vo.getUsername()).get("store_id")).longValue());
        assertEquals(Dictionary.ROLE_CODE_USER, ((Number) row(vo.getUsername()).get("merchant_role_id")).longValue());
    }

    @Test
    void searchStoreUserPagesTheMerchantsStaff() {
        Long s1 = store("S1");
        hire(s1, Dictionary.TYPE_MANGER);
        hire(s1, Dictionary.TYPE_USER);
        UserSearchCreateCommon other = hire(store("S2"), Dictionary.TYPE_USER);
        // A null search returns all three of the merchant's staff across both stores.
        assertEquals(3, service.searchStoreUser(owner, null).getPage().getTotalCount());
        UserSearchCommon vo = new UserSearchCommon();
        vo.setStoreId(s1);
        ResultUserSearchVO result = service.searchStoreUser(owner, vo);
        assertEquals(2, result.getPage().getTotalCount());
        assertEquals("S1", result.getResultUserSearches().get(0).getStoreName());
        vo.setStoreId(other.getStoreId());
        assertEquals(other.getUsername(), service.searchStoreUser(owner, vo).getResultUserSearches().get(0).getUsername());
        // An owner of another merchant sees none of these staff.
        assertEquals(0, service.searchStoreUser(owner(System.nanoTime()), null).getPage().getTotalCount());
    }

    @Test
    void storeSearchStoreUserListsTheManagersStoreOnly() {
        Long s1 = store("S1");
        UserSearchCreateCommon manager = hire(s1, Dictionary.TYPE_MANGER);
        hire(s1, Dictionary.TYPE_USER);
        hire(store("S2"), Dictionary.TYPE_USER);
        // An empty filter from the manager still covers only S1: the manager and the clerk, two in
        // total.
        ResultUserSearchVO result = service.storeSearchStoreUser(accountOf(manager), new UserSearchCommon());
        assertEquals(2, result.getPage().getTotalCount());
        assertTrue(result.getResultUserSearches().stream().allMatch(u -> s1.equals(u.getStoreId())));
    }

    @Test
    void editStoreUserMovesRenamesAndChangesTheRole() {
        UserSearchCreateCommon vo = hire(store("S1"), Dictionary.TYPE_MANGER);
        Long s2 = store("S2");
        // Renames, moves to S2 and demotes in one call. Looking the row up by the new username
        // proves the rename.
        vo.setUsername(unique("e"));
        vo.setStoreId(s2);
        vo.setType(Dictionary.TYPE_USER);
        service.editStoreUser(owner, vo);
        Map<String, Object> row = row(vo.getUsername());
        assertEquals(s2, ((Number) row.get("store_id")).longValue());
        assertEquals(Dictionary.ROLE_CODE_USER, ((Number) row.get("merchant_role_id")).longValue());
        // Taking the username of another staff member is refused.
        vo.setUsername(hire(s2, Dictionary.TYPE_USER).getUsername());
        assertThrows(UsernameExistsException.class, () -> service.editStoreUser(owner, vo));
        // The owner of a different merchant cannot edit this staff member.
        assertThrows(OtherException.class, () -> service.editStoreUser(owner(System.nanoTime()), vo));
    }

    @Test
    void storeEditStoreUserEditsStaffOfTheOwnStoreOnly() {
        Long s1 = store("S1");
        Long manager = accountOf(hire(s1, Dictionary.TYPE_MANGER));
        UserSearchCreateCommon clerk = hire(s1, Dictionary.TYPE_USER);
        clerk.setRealname("Renamed");
        service.storeEditStoreUser(manager, clerk);
        assertEquals("Renamed", row(clerk.getUsername()).get("realname"));
        UserSearchCreateCommon elsewhere = hire(store("S2"), Dictionary.TYPE_USER);
        // A manager cannot edit staff of another store of the same merchant.
        assertThrows(OtherException.class, () -> service.storeEditStoreUser(manager, elsewhere));
    }

    @Test
    void editStoreUserPasswordStoresTheNewMd5() {
        Long s = store("S");
        UserSearchCreateCommon vo = hire(s, Dictionary.TYPE_USER);
        hire(s, Dictionary.TYPE_USER);
        EditStoreUserPasswordCommon pwd = new EditStoreUserPasswordCommon();
        // The id is the store user id that hire copied into the form, not the account id.
        pwd.setId(vo.getId());
        pwd.setPassword("newpass99");
        service.editStoreUserPassword(owner, pwd);
        assertEquals(DigestUtils.md5Hex("newpass99"), row(vo.getUsername()).get("password"));
        // An owner of another merchant cannot change this password.
        assertThrows(OtherException.class, () -> service.editStoreUserPassword(owner(System.nanoTime()), pwd));
    }

    @Test
    void storeUserInfoShowsOneStaffMember() {
        Long s = store("S");
        UserSearchCreateCommon vo = hire(s, Dictionary.TYPE_MANGER);
        hire(s, Dictionary.TYPE_USER);
        ResultUserStoreUserInfo info = service.storeUserInfo(owner, vo.getId());
        assertEquals(vo.getUsername(), info.getUsername());
        assertEquals("S", info.getStoreName());
        // The id -1 matches no staff member, and another merchant's owner is refused for a real
        // one.
        assertThrows(OtherException.class, () -> service.storeUserInfo(owner, -1L));
        assertThrows(OtherException.class, () -> service.storeUserInfo(owner(System.nanoTime()), vo.getId()));
    }

    @Test
    void storeUserStatusDisablesStaffAndAccount() {
        Long s = store("S");
        UserSearchCreateCommon vo = hire(s, Dictionary.TYPE_USER);
        UserSearchCreateCommon other = hire(s, Dictionary.TYPE_USER);
        service.storeUserStatus(owner, vo.getId(), (byte) 0);
        // Disabling sets both the account's and the store user's enable to 0, read as "0/0", while
        // the other clerk stays "1/1".
        assertEquals("0/0", row(vo.getUsername()).get("enable") + "/" + row(vo.getUsername()).get("su_enable"));
        assertEquals("1/1", row(other.getUsername()).get("enable") + "/" + row(other.getUsername()).get("su_enable"));
    }

    @Test
    void searchUserRealnameListsTheStoresStaff() {
        Long s = store("S");
        UserSearchCreateCommon a = hire(s, Dictionary.TYPE_MANGER);
        UserSearchCreateCommon b = hire(s, Dictionary.TYPE_USER);
        hire(store("S2"), Dictionary.TYPE_USER);
        // Realnames equal usernames, so the expected list is built from usernames in hiring order;
        // S2's staff are excluded.
        assertEquals("[" + a.getUsername() + ", " + b.getUsername() + "]", service.searchUserRealname(owner, s).stream()
                .map(r -> r.getRealname()).collect(Collectors.toList()).toString());
        // Another merchant's owner gets an empty list rather than an exception, while a null store
        // id is refused.
        assertEquals(0, service.searchUserRealname(owner(System.nanoTime()), s).size());
        assertThrows(OtherException.class, () -> service.searchUserRealname(owner, null));
    }
}
