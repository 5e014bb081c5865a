/*
 * Checks the store manager's side of QR code management: adding, listing, editing, viewing,
 * switching and naming codes, each limited to the manager's own store. rows() fills the merchant,
 * owner, manager, storeA and storeB fields, along with staff a1 and a2 of the manager's store and
 * b1 of storeB. Before each test the manager adds two codes, and the owner adds one in storeB
 * through the merchant-level service. That gives every test a code outside the manager's store to
 * be refused.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.FORM.AddQRCodeManagerForm;
import com.brivinia.merchant.FORM.UpdateQRCodeManagerForm;
import com.brivinia.merchant.VO.MerchantQrcodeCommon;
import com.brivinia.merchant.VO.MerchantQrcodeCommonVO;
import com.brivinia.merchant.service.ManagerQrcodeCommonService;
import com.brivinia.merchant.service.QrcodeCommonService;
import com.brivinia.merchant.FORM.AddQRCodeForm;
import com.brivinia.merchant.service.exception.QrcodeAlreadyExistsException;
import com.brivinia.merchant.service.exception.QrcodeNotExistsException;
import com.brivinia.merchant.service.exception.StoreInfoErrorException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ManagerQrcodeCommonServiceImplTest extends QrcodeRows {

    @Autowired private ManagerQrcodeCommonService service;
    @Autowired private QrcodeCommonService merchantService;

    /**
     * Pay page base URL; a listed code's text is this value followed by "id=" and the code id.
     */
    @Value("${wxPay.commitUrl}")
    private String commitUrl;

    /**
     * Id of the storeB desk code, which the manager is expected to be denied in every operation.
     */
    private Long inB;

    @BeforeEach
    void setUp() throws Exception {
        // Has to run before the adds below, which use the manager, staff and store fields it
        // fills.
        rows();
        service.add(manager, form("desk", a1));
        service.add(manager, form("door", a2));
        AddQRCodeForm form = new AddQRCodeForm();
        form.setStoreId(storeB);
        form.setName("desk");
        form.setStoreUserId(b1);
        // Added by the owner, since the manager cannot add outside storeA; the shared name "desk"
        // shows that names only clash within one store.
        merchantService.add(owner, form);
        inB = qrcodeId("desk", storeB);
    }

    /**
     * New codes carry a fixed 2.00 amount; only the name and the staff member vary.
     */
    private static AddQRCodeManagerForm form(String name, Long storeUserId) {
        AddQRCodeManagerForm form = new AddQRCodeManagerForm();
        form.setName(name);
        form.setStoreUserId(storeUserId);
        form.setAmount(new BigDecimal("2.00"));
        return form;
    }

    private UpdateQRCodeManagerForm update(Long id, String name) {
        UpdateQRCodeManagerForm form = new UpdateQRCodeManagerForm();
        form.setId(id);
        form.setName(name);
        // 4.00 differs from the 2.00 the codes start with, so a successful edit shows in the
        // amount.
        form.setAmount(new BigDecimal("4.00"));
        return form;
    }

    @Test
    void addCreatesACodeInTheManagersStore() throws Exception {
        MerchantQrcodeCommon desk = service.info(manager, qrcodeId("desk", storeA)).getMerchantQrcodeCommon();
        assertEquals(merchantId, desk.getMerchantId().longValue());
        assertEquals(a1, desk.getStoreUserId());
        // door already exists in storeA, so a second one fails even with no staff member set.
        assertThrows(QrcodeAlreadyExistsException.class, () -> service.add(manager, form("door", null)));
        // b1 works in storeB, so the manager cannot attach a code to them.
        assertThrows(StoreInfoErrorException.class, () -> service.add(manager, form("till", b1)));
    }

    @Test
    void searchListsTheCodesOfTheManagersStoreWithTheirPayText() throws Exception {
        MerchantQrcodeCommonVO vo = service.search(manager, null);
        // Only storeA's two codes count; the storeB desk is excluded.
        assertEquals(2, vo.getPage().getTotalCount());
        List<MerchantQrcodeCommon> codes = vo.getMerchantQrcodeCommons();
        // door, added after desk, is listed first.
        assertEquals(Arrays.asList("door", "desk"), of(codes, MerchantQrcodeCommon::getName));
        assertEquals(commitUrl + "id=" + codes.get(0).getId(), codes.get(0).getText());
        // The realname is that of the staff member the code was added for.
        assertEquals("a2", codes.get(0).getRealname());
    }

    @Test
    void editChangesACodeOfTheManagersStoreOnly() throws Exception {
        Long door = qrcodeId("door", storeA);
        // Saving a code under the name it already has is not a clash.
        service.edit(manager, update(door, "door"));
        assertEquals(new BigDecimal("4.00"), service.info(manager, door).getMerchantQrcodeCommon().getAmount());
        // Renaming door to desk clashes with the other storeA code.
        assertThrows(QrcodeAlreadyExistsException.class, () -> service.edit(manager, update(door, "desk")));
        // To the manager, a storeB code looks missing rather than forbidden.
        assertThrows(QrcodeNotExistsException.class, () -> service.edit(manager, update(inB, "x")));
    }

    @Test
    void infoReturnsACodeOfTheManagersStoreOnly() throws Exception {
        // The expected name "A" plus the merchant id belongs to storeA, confirming the code is
        // read together with its store.
        assertEquals("A" + merchantId, service.info(manager, qrcodeId("door", storeA)).getMerchantQrcodeCommon().getStoreName());
        assertThrows(QrcodeNotExistsException.class, () -> service.info(manager, inB));
    }

    @Test
    void disableAndEnableSwitchACodeOfTheManagersStoreOnly() throws Exception {
        Long desk = qrcodeId("desk", storeA);
        service.disable(manager, desk);
        // Disabling sets status 1 and enabling sets it back to 0.
        assertEquals(1, status(desk));
        service.enable(manager, desk);
        assertEquals(0, status(desk));
        assertThrows(QrcodeNotExistsException.class, () -> service.disable(manager, inB));
        assertThrows(QrcodeNotExistsException.class, () -> service.enable(manager, inB));
        // A null id is reported as a missing code.
        assertThrows(QrcodeNotExistsException.class, () -> service.enable(manager, null));
    }

    @Test
    void managerQrcodeNameListsTheStoresCodesAndTheirStaff() throws Exception {
        MerchantQrcodeCommonVO vo = service.managerQrcodeName(manager);
        // Unlike search, this list runs desk before door, and the staff list gives a1 then a2 with
        // no b1.
        assertEquals(Arrays.asList("desk", "door"), of(vo.getMerchantQrcodeName(), MerchantQrcodeCommon::getName));
        assertEquals(Arrays.asList("a1", "a2"), of(vo.getMerchantQrcodeRealname(), MerchantQrcodeCommon::getRealname));
    }

    @Test
    void managerAllUsersListsTheStaffOfTheManagersStore() throws Exception {
        // a3 has no code yet still appears, so this lists the store's staff and not only staff
        // behind codes.
        storeUser(merchantId, storeA, "realname", "a3");
        assertEquals(Arrays.asList("a1", "a2", "a3"),
                of(service.managerAllUsers(manager).getMerchantQrcodeRealname(), MerchantQrcodeCommon::getRealname));
    }
}
