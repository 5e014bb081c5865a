/*
 * Drives AppQrcodeService for merchant owners, store managers and clerks over codes in
 * agent_qrcode and their look in agent_qrcode_template. Before each test the inherited rows()
 * builds the fixture, a clerk account is added, and the owner creates three codes: desk (12.50)
 * and door in storeA, and desk in storeB, so one name repeats across stores but not within one.
 * Tests read rows back through row() and check the exceptions for bad amounts, duplicate names,
 * foreign stores or staff and unknown users.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.app.qrcode.QrcodeCreateCommon;
import com.brivinia.merchant.VO.app.qrcode.QrcodeSearchCommon;
import com.brivinia.merchant.VO.app.qrcode.ResultQrcodInfo;
import com.brivinia.merchant.VO.app.qrcode.ResultQrcodeSearchVO;
import com.brivinia.merchant.VO.app.qrcode.SearchQrcodeNameDto;
import com.brivinia.merchant.VO.app.qrcode.SearchQrcodeNameDtoVO;
import com.brivinia.merchant.VO.app.storeUser.ResultUserRealname;
import com.brivinia.merchant.service.AppQrcodeService;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.QrcodeAlreadyExistsException;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class AppQrcodeServiceImplTest extends QrcodeRows {

    @Autowired private AppQrcodeService service;

    private Long clerk;

    @BeforeEach
    void setUp() throws Exception {
        // rows() must run first, since it sets the merchant, stores and users the next lines use.
        rows();
        clerk = account(merchantId, a2);
        service.createQrcode(owner, vo(null, storeA, "desk", "12.50"));
        service.createQrcode(owner, vo(null, storeA, "door", null));
        service.createQrcode(owner, vo(null, storeB, "desk", null));
    }

    /**
     * A null amount leaves the amount unset; a string amount keeps its scale, so "12.50" stays
     * 12.50.
     */
    private static QrcodeCreateCommon vo(Long id, Long storeId, String name, String amount) {
        QrcodeCreateCommon vo = new QrcodeCreateCommon();
        vo.setId(id);
        vo.setStoreId(storeId);
        vo.setQrcodeName(name);
        vo.setAmount(amount == null ? null : new BigDecimal(amount));
        return vo;
    }

    private static List<String> names(SearchQrcodeNameDtoVO vo) {
        return vo.getSearchQrcodeNameDto().stream().map(SearchQrcodeNameDto::getQrcodeName).collect(Collectors.toList());
    }

    /**
     * The left join still returns a code with no template row, its template columns then being
     * null.
     */
    private Map<String, Object> row(Long id) {
        return jdbc.queryForMap("select q.*, t.template_style, t.logo_url from agent_qrcode q"
                + " left join agent_qrcode_template t on t.qrcode_id = q.id where q.id = ?", id);
    }

    @Test
    void createQrcodeChecksAmountAndNameInTheStoreAndSavesTheLook() throws Exception {
        QrcodeCreateCommon vo = vo(null, storeB, "door", "0.01");
        vo.setStoreUserId(b1);
        vo.setTemplateStyle((byte) 2);
        service.createQrcode(owner, vo);
        Map<String, Object> row = row(qrcodeId("door", storeB));
        assertEquals(merchantId, ((Number) row.get("merchant_id")).longValue());
        assertEquals(b1, ((Number) row.get("store_user_id")).longValue());
        assertEquals(0, ((Number) row.get("status")).intValue());
        assertEquals(2, ((Number) row.get("template_style")).intValue());
        // The storeB desk was created without a style, so its template style is null.
        assertNull(row(qrcodeId("desk", storeB)).get("template_style"));

        // A name already used in the same store is refused; so are a missing store, amounts of -1
        // and 100000, and an unknown user id.
        assertThrows(QrcodeAlreadyExistsException.class, () -> service.createQrcode(owner, vo(null, storeA, "desk", null)));
        assertThrows(OtherException.class, () -> service.createQrcode(owner, vo(null, null, "x", null)));
        assertThrows(OtherException.class, () -> service.createQrcode(owner, vo(null, storeA, "x", "-1")));
        assertThrows(OtherException.class, () -> service.createQrcode(owner, vo(null, storeA, "x", "100000")));
        // Three decimal places is a format error, thrown as a different exception from the range
        // checks above.
        assertThrows(ArgumentFormatWrongException.class, () -> service.createQrcode(owner, vo(null, storeA, "x", "1.234")));
        assertThrows(IllegalAccessErrorException.class, () -> service.createQrcode(-1L, vo(null, storeA, "x", null)));
    }

    @Test
    void createQrcodeOnlyTakesAStoreAndStaffOfTheCallersMerchant() throws Exception {
        long otherMerchant = System.nanoTime();
        // The store belongs to a merchant id from the clock, so both the store and the staff
        // member come from another merchant.
        Long otherStore = store(otherMerchant);
        assertThrows(OtherException.class, () -> service.createQrcode(owner, vo(null, otherStore, "x", null)));
        QrcodeCreateCommon otherStaff = vo(null, storeA, "x", null);
        otherStaff.setStoreUserId(storeUser(otherMerchant, otherStore));
        assertThrows(OtherException.class, () -> service.createQrcode(owner, otherStaff));
        // No code named x exists in either store afterwards, so the refused calls wrote nothing.
        assertEquals(0, jdbc.queryForObject("select count(*) from agent_qrcode where name = 'x'"
                + " and store_id in (?, ?)", Integer.class, storeA, otherStore));
    }

    @Test
    void storeCreateQrcodePutsTheCodeInTheManagersStore() throws Exception {
        service.storeCreateQrcode(manager, vo(null, storeB, "till", "5"));
        // The storeB in the request is ignored and the code lands in the manager's store, storeA.
        assertEquals(storeA, ((Number) row(qrcodeId("till", storeA)).get("store_id")).longValue());
        // With no store given, door already exists in the manager's store; a negative amount is
        // refused too.
        assertThrows(QrcodeAlreadyExistsException.class, () -> service.storeCreateQrcode(manager, vo(null, null, "door", null)));
        assertThrows(OtherException.class, () -> service.storeCreateQrcode(manager, vo(null, null, "x", "-0.01")));
        QrcodeCreateCommon otherStaff = vo(null, null, "x", null);
        otherStaff.setStoreUserId(b1);
        assertThrows(OtherException.class, () -> service.storeCreateQrcode(manager, otherStaff));
    }

    @Test
    void editQrcodeUpdatesTheCodeAndItsLook() throws Exception {
        Long door = qrcodeId("door", storeA);
        QrcodeCreateCommon vo = vo(door, storeA, "gate", "8");
        vo.setStoreUserId(a2);
        vo.setEnable((byte) 1);
        vo.setLogoUrl("logo-1");
        service.editQrcode(owner, vo);
        vo.setLogoUrl("logo-2");
        // Editing twice with different logos leaves one template row holding the second logo, so a
        // repeat edit updates the look rather than adding a row.
        service.editQrcode(owner, vo);
        Map<String, Object> row = row(door);
        assertEquals("gate", row.get("name"));
        assertEquals(1, ((Number) row.get("status")).intValue());
        assertEquals("logo-2", row.get("logo_url"));
        assertEquals(1, jdbc.queryForObject("select count(*) from agent_qrcode_template where qrcode_id = ?", Integer.class, door));

        // Renaming to a name used in the same store is refused.
        assertThrows(QrcodeAlreadyExistsException.class, () -> service.editQrcode(owner, vo(door, storeA, "desk", null)));
        QrcodeCreateCommon noStore = vo(door, null, "gate", null);
        noStore.setStoreUserId(a2);
        // A store user without a store id is refused; so are an account of another merchant and
        // store id -1.
        assertThrows(OtherException.class, () -> service.editQrcode(owner, noStore));
        vo.setStoreUserId(b1);
        assertThrows(OtherException.class, () -> service.editQrcode(owner, vo));
        Long stranger = account(System.nanoTime(), null);
        assertThrows(OtherException.class, () -> service.editQrcode(stranger, vo(door, null, "gate", null)));
        assertThrows(OtherException.class, () -> service.editQrcode(owner, vo(door, -1L, "gate", null)));
        // An amount of 0.001 has three decimals and is a format error.
        assertThrows(ArgumentFormatWrongException.class, () -> service.editQrcode(owner, vo(door, null, "gate", "0.001")));
    }

    @Test
    void storeEditQrcodeEditsACodeOfTheManagersStore() throws Exception {
        Long door = qrcodeId("door", storeA);
        // No store id is given; the manager's store is used for the name check and the edit.
        QrcodeCreateCommon vo = vo(door, null, "gate", "3");
        vo.setTemplateStyle((byte) 1);
        service.storeEditQrcode(manager, vo);
        Map<String, Object> row = row(door);
        assertEquals("gate", row.get("name"));
        assertEquals(1, ((Number) row.get("template_style")).intValue());

        assertThrows(QrcodeAlreadyExistsException.class, () -> service.storeEditQrcode(manager, vo(door, null, "desk", null)));
        QrcodeCreateCommon otherStaff = vo(door, null, "gate", null);
        otherStaff.setStoreUserId(b1);
        assertThrows(OtherException.class, () -> service.storeEditQrcode(manager, otherStaff));
        Long inB = qrcodeId("desk", storeB);
        // A code from storeB cannot be edited by this manager, and its name stays desk.
        assertThrows(OtherException.class, () -> service.storeEditQrcode(manager, vo(inB, null, "till", null)));
        assertEquals("desk", row(inB).get("name"));
    }

    @Test
    void infoQrcodeReturnsTheMerchantsCodeWithItsLook() throws Exception {
        QrcodeCreateCommon vo = vo(null, storeA, "shelf", "7.10");
        vo.setStoreUserId(a1);
        vo.setLogoUrl("logo");
        service.createQrcode(owner, vo);
        ResultQrcodInfo info = service.infoQrcode(owner, qrcodeId("shelf", storeA));
        // The amount keeps the scale it was created with, 7.10.
        assertEquals(new BigDecimal("7.10"), info.getAmount());
        assertEquals("A" + merchantId, info.getStoreName());
        assertEquals("a1", info.getRealname());
        assertEquals("logo", info.getLogoUrl());

        Long stranger = account(System.nanoTime(), null);
        assertThrows(OtherException.class, () -> service.infoQrcode(stranger, qrcodeId("shelf", storeA)));
        // A stranger's account and a null code id are both refused.
        assertThrows(OtherException.class, () -> service.infoQrcode(owner, null));
    }

    @Test
    void qrcodeStatusSwitchesTheMerchantsCode() throws Exception {
        Long desk = qrcodeId("desk", storeA);
        service.qrcodeStatus(owner, desk, (byte) 1);
        assertEquals(1, ((Number) row(desk).get("status")).intValue());
        // A null status is refused, as is a user of another merchant.
        assertThrows(OtherException.class, () -> service.qrcodeStatus(owner, desk, null));
        Long stranger = account(System.nanoTime(), null);
        assertThrows(OtherException.class, () -> service.qrcodeStatus(stranger, desk, (byte) 0));
    }

    @Test
    void searchQrcodeListsTheMerchantsCodesPaged() throws Exception {
        QrcodeSearchCommon vo = new QrcodeSearchCommon();
        Page page = new Page();
        page.setEveryPageCount(2);
        vo.setPage(page);
        ResultQrcodeSearchVO result = service.searchQrcode(owner, vo);
        // All three codes count, but a page of two returns two rows; filtering on storeB leaves
        // one.
        assertEquals(3, result.getPage().getTotalCount());
        assertEquals(2, result.getResultQrcodeSearches().size());
        vo.setStoreId(storeB);
        assertEquals(1, service.searchQrcode(owner, vo).getPage().getTotalCount());

        // An account with no codes and no search object gets a total of 0 and a null list, while
        // user id -1 is refused.
        ResultQrcodeSearchVO none = service.searchQrcode(account(System.nanoTime(), null), null);
        assertEquals(0, none.getPage().getTotalCount());
        assertNull(none.getResultQrcodeSearches());
        assertThrows(IllegalAccessErrorException.class, () -> service.searchQrcode(-1L, null));
    }

    @Test
    void storeSearchQrcodeListsOnlyTheManagersStore() throws Exception {
        QrcodeSearchCommon vo = new QrcodeSearchCommon();
        vo.setStoreId(storeB);
        ResultQrcodeSearchVO result = service.storeSearchQrcode(manager, vo);
        // Asking for storeB still lists the 2 codes of the manager's store, storeA.
        assertEquals(2, result.getPage().getTotalCount());
        assertEquals(storeA, result.getResultQrcodeSearches().get(0).getStoreId());
        // The owner is refused here because the call is for managers.
        assertThrows(IllegalAccessErrorException.class, () -> service.storeSearchQrcode(owner, null));
    }

    @Test
    void qrcodeNameListsTheCodesOfAStore() throws Exception {
        // Names come back in the order desk, door; a null store and an account of another merchant
        // give OtherException, user id -1 gives IllegalAccessErrorException.
        assertEquals(Arrays.asList("desk", "door"), names(service.qrcodeName(owner, storeA)));
        assertThrows(OtherException.class, () -> service.qrcodeName(owner, null));
        assertThrows(IllegalAccessErrorException.class, () -> service.qrcodeName(-1L, storeA));
        assertThrows(OtherException.class, () -> service.qrcodeName(account(System.nanoTime(), null), storeA));
    }

    @Test
    void clientQrcodeNameListsTheMerchantsCodesOfAllOrOneStore() throws Exception {
        // Without a store the merchant's codes of all stores are listed, desk twice; another
        // merchant's account gets an empty list rather than null.
        assertEquals(Arrays.asList("desk", "door", "desk"), names(service.clientQrcodeName(owner, null)));
        assertEquals(Arrays.asList("desk"), names(service.clientQrcodeName(owner, storeB)));
        assertEquals(Collections.emptyList(), names(service.clientQrcodeName(account(System.nanoTime(), null), storeB)));
        assertThrows(IllegalAccessErrorException.class, () -> service.clientQrcodeName(-1L, null));
    }

    @Test
    void storeAndClerkClientQrcodeNameListTheCallersStore() throws Exception {
        // The manager and the clerk both see the two storeA codes.
        assertEquals(Arrays.asList("desk", "door"), names(service.storeClientQrcodeName(manager)));
        assertEquals(Arrays.asList("desk", "door"), names(service.clerkClientQrcodeName(clerk)));
        assertThrows(IllegalAccessErrorException.class, () -> service.storeClientQrcodeName(-1L));
        assertThrows(IllegalAccessErrorException.class, () -> service.clerkClientQrcodeName(-1L));
    }

    @Test
    void storeSearchUserRealnameListsTheStaffOfTheManagersStore() throws Exception {
        List<ResultUserRealname> staff = service.storeSearchUserRealname(manager);
        // The manager's store has staff a1 and a2; the owner gets OtherException, while user id -1
        // gives IllegalAccessErrorException.
        assertEquals(Arrays.asList("a1", "a2"), staff.stream().map(ResultUserRealname::getRealname).collect(Collectors.toList()));
        assertThrows(OtherException.class, () -> service.storeSearchUserRealname(owner));
        assertThrows(IllegalAccessErrorException.class, () -> service.storeSearchUserRealname(-1L));
    }
}
