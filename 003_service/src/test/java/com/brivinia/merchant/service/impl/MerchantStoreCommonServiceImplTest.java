/*
 * Exercises the store service in a Spring context, using accounts made by the TestRows base class.
 * Each test starts with one merchant and its owner, plus the owner of a second merchant. That lets
 * every call be checked both for the caller's own stores and for a foreign caller. Stores are made
 * through the service by the create helper, which finds the new id by searching the caller's
 * stores by name. Edits and shop changes are read back through the mapper rather than through the
 * service.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.FORM.AddMerchantStoreForm;
import com.brivinia.merchant.FORM.UpdateMerchantStoreForm;
import com.brivinia.merchant.VO.MerchantStoreCommon;
import com.brivinia.merchant.VO.MerchantStoreCommonVO;
import com.brivinia.merchant.VO.MerchantStoreUserCommon;
import com.brivinia.merchant.VO.MerchantStoreUserCommonVO;
import com.brivinia.merchant.service.MerchantStoreCommonService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.StoreNameExistsException;
import com.brivinia.merchant.service.exception.StoreNoExistsException;
import com.brivinia.partner.platform.dao.AgentStoreMapper;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class MerchantStoreCommonServiceImplTest extends TestRows {

    @Autowired private MerchantStoreCommonService service;
    @Autowired private AgentStoreMapper storeMapper;

    /**
     * merchantId and owner belong together; stranger owns a separate merchant and is used to check
     * that the service refuses or hides stores it does not own.
     */
    private long merchantId;
    private Long owner;
    private Long stranger;

    /**
     * Runs before every test, so each test gets fresh accounts and can reuse store names without
     * meeting rows of another test's merchant.
     */
    @BeforeEach
    void accounts() {
        merchantId = merchant();
        owner = owner(merchantId);
        stranger = owner(merchant());
    }

    /** Creates a store of the caller and returns its id. */
    private Long create(Long userId, String name, String logo) throws Exception {
        AddMerchantStoreForm form = new AddMerchantStoreForm();
        form.setStoreName(name);
        form.setStoreNo("no-" + name);
        form.setStoreLogo(logo);
        form.setPhone("130");
        service.storeCreate(userId, form);
        MerchantStoreCommonVO vo = new MerchantStoreCommonVO();
        vo.setMerchantStoreCommon(new MerchantStoreCommon());
        vo.getMerchantStoreCommon().setStoreName(name);
        // Takes the first search hit, so this relies on the caller having only one store with that
        // name.
        return service.storeSearch(userId, vo).getMerchantStoreCommons().get(0).getId();
    }

    /**
     * Follows the same "no-" numbering as create, so renaming to another store's name also repeats
     * that store's number.
     */
    private UpdateMerchantStoreForm edit(Long id, String name, Long qrcodeId) {
        UpdateMerchantStoreForm form = new UpdateMerchantStoreForm();
        form.setId(id);
        form.setStoreName(name);
        form.setStoreNo("no-" + name);
        form.setQrcodeId(qrcodeId);
        return form;
    }

    @Test
    void storeSearchPagesTheCallersStores() throws Exception {
        create(owner, "Alpha", null);
        create(owner, "Beta", null);
        create(stranger, "Gamma", null);
        MerchantStoreCommonVO result = service.storeSearch(owner, null);
        assertEquals(2, result.getPage().getTotalCount());
        // Beta, created second, must be the first row, and the phone set at creation must come
        // back in the listing. The stranger's Gamma is outside the count of 2.
        assertEquals("Beta", result.getMerchantStoreCommons().get(0).getStoreName());
        assertEquals("130", result.getMerchantStoreCommons().get(0).getPhone());
    }

    @Test
    void storeCreateRejectsATakenNameOrNumber() throws Exception {
        create(owner, "Alpha", null);
        AddMerchantStoreForm form = new AddMerchantStoreForm();
        form.setStoreName("Alpha");
        form.setStoreNo("other");
        // A second Alpha with a fresh number is still refused, and the type expected is
        // StoreNoExistsException.
        assertThrows(StoreNoExistsException.class, () -> service.storeCreate(owner, form));
        // Another merchant may reuse both the name and the number, so the check is scoped to the
        // caller's merchant.
        create(stranger, "Alpha", null);
    }

    @Test
    void storeEditChecksOwnerAndName() throws Exception {
        Long a = create(owner, "Alpha", null);
        create(owner, "Beta", null);
        // Renaming to a free name succeeds and is written to the store row.
        service.storeEdit(owner, edit(a, "Alpha2", 9L));
        assertEquals("Alpha2", storeMapper.selectByPrimaryKey(a).getStoreName());
        // Beta is held by the caller's other store, so the rename fails. The stranger's edit uses
        // a free name, so its failure comes from ownership alone.
        assertThrows(StoreNameExistsException.class, () -> service.storeEdit(owner, edit(a, "Beta", null)));
        assertThrows(IllegalAccessErrorException.class, () -> service.storeEdit(stranger, edit(a, "Mine", null)));
    }

    @Test
    void storeInfoGivesQrcodeAndLogoUrls() throws Exception {
        Long a = create(owner, "Alpha", "group1/logo.png");
        Long b = create(owner, "Beta", null);
        // Keeping the name and passing qrcode id 42 sets the qrcode, which storeInfo turns into a
        // pay link ending in id=42.
        service.storeEdit(owner, edit(a, "Alpha", 42L));
        MerchantStoreCommon info = service.storeInfo(owner, a);
        assertEquals("http://127.0.0.1:8080/pay/commit?id=42", info.getQrcodeURL());
        // Both expected prefixes are fixed strings, so they must match the addresses the service
        // builds its links and logo paths from.
        assertEquals("http://127.0.0.1:8092/group1/logo.png", info.getStoreLogo());
        // For a store with no qrcode and no logo, both values must be empty strings. Joined with
        // "/" they give "/", whereas a null would print as "null".
        assertEquals("/", service.storeInfo(owner, b).getQrcodeURL() + "/" + service.storeInfo(owner, b).getStoreLogo());
    }

    @Test
    void storeInfoRefusesAnUnknownOrForeignStore() throws Exception {
        Long a = create(owner, "Alpha", null);
        assertThrows(IllegalAccessErrorException.class, () -> service.storeInfo(stranger, a));
        // An id that matches no store gives the same IllegalAccessErrorException as a foreign one.
        assertThrows(IllegalAccessErrorException.class, () -> service.storeInfo(owner, -1L));
    }

    @Test
    void storeUserInfoListsTheUsersOfAStore() throws Exception {
        Long s1 = create(owner, "Alpha", null);
        Long s2 = create(owner, "Beta", null);
        // s1 appears twice, so s1 gets two users and s2 one, three in all under the owner's
        // merchant.
        for (Long storeId : new Long[] {s1, s1, s2}) {
            storeUser(merchantId, storeId);
        }
        MerchantStoreUserCommonVO vo = new MerchantStoreUserCommonVO();
        vo.setMerchantStoreUserCommon(new MerchantStoreUserCommon());
        vo.getMerchantStoreUserCommon().setStoreId(s1);
        assertEquals(2, service.storeUserInfo(owner, vo).getMerchantStoreUserCommons().size());
        // With no filter, the count covers every store user of the caller's merchant.
        assertEquals(3, service.storeUserInfo(owner, null).getPage().getTotalCount());
        // A foreign caller gets a result with no list instead of an exception.
        assertNull(service.storeUserInfo(stranger, vo).getMerchantStoreUserCommons());
    }

    @Test
    void storeEditShopIdSetsTheShopOfTheCallersStore() throws Exception {
        Long a = create(owner, "Alpha", null);
        Long b = create(owner, "Beta", null);
        service.storeEditShopId(owner, a, "shop-1");
        assertEquals("shop-1", storeMapper.selectByPrimaryKey(a).getShopId());
        // Only the named store changes; Beta keeps a null shop id.
        assertNull(storeMapper.selectByPrimaryKey(b).getShopId());
        assertThrows(IllegalAccessErrorException.class, () -> service.storeEditShopId(stranger, a, "shop-2"));
    }
}
