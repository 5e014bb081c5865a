/*
 * Exercises QrcodeCommonService end to end on the rows QrcodeRows builds. Before every test, setUp
 * creates a fresh merchant with stores A and B and their staff, then adds three codes: desk in A
 * bound to a1, door in A bound to no one, and desk in B bound to b1. Tests find codes again with
 * qrcodeId, which looks them up by name and store, because the same name may appear once in each
 * store. Calls are made as the merchant's owner or as a stranger from a new merchant; strangers
 * get empty lists or exceptions, never this merchant's codes. The last two tests check the sign-in
 * URLs commit builds for WeChat and Alipay payers.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivinia.merchant.FORM.AddQRCodeForm;
import com.brivinia.merchant.FORM.UpdateQRCodeForm;
import com.brivinia.merchant.VO.MerchantQrcodeCommon;
import com.brivinia.merchant.VO.MerchantQrcodeCommonVO;
import com.brivinia.merchant.VO.QrcodeName;
import com.brivinia.merchant.service.QrcodeCommonService;
import com.brivinia.merchant.service.exception.ArgumentFormatWrongException;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.MerchantNotExistsException;
import com.brivinia.merchant.service.exception.QrcodeAlreadyExistsException;
import com.brivinia.merchant.service.exception.QrcodeNotExistsException;
import com.brivinia.merchant.service.exception.StoreInfoErrorException;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class QrcodeCommonServiceImplTest extends QrcodeRows {

    @Autowired private QrcodeCommonService service;

    /**
     * The search test expects each code's text to be this URL followed by "id=" and the code id.
     */
    @Value("${wxPay.commitUrl}")
    private String commitUrl;

    @BeforeEach
    void setUp() throws Exception {
        rows();
        // The add order matters: qrcodeName later expects desk, door, desk in this order, while
        // search returns the store-B desk (added last) first.
        service.add(owner, form(storeA, "desk", a1));
        service.add(owner, form(storeA, "door", null));
        service.add(owner, form(storeB, "desk", b1));
    }

    /**
     * A null storeUserId gives a code bound to no staff member; every code built here carries the
     * amount 9.90.
     */
    private static AddQRCodeForm form(Long storeId, String name, Long storeUserId) {
        AddQRCodeForm form = new AddQRCodeForm();
        form.setStoreId(storeId);
        form.setName(name);
        form.setStoreUserId(storeUserId);
        form.setAmount(new BigDecimal("9.90"));
        return form;
    }

    @Test
    void addCreatesACodeWhoseNameIsNewInTheStore() throws Exception {
        MerchantQrcodeCommon desk = service.info(owner, qrcodeId("desk", storeB)).getMerchantQrcodeCommon();
        assertEquals(merchantId, desk.getMerchantId().longValue());
        assertEquals(b1, desk.getStoreUserId());
        assertEquals(new BigDecimal("9.90"), desk.getAmount());
        // A new code starts at status 0, the same value enable writes back in the disable/enable
        // test.
        assertEquals(0, desk.getStatus().intValue());
        // door already exists in store A, so adding it again fails, while desk existing in both
        // stores shows that a name only has to be new within its store.
        assertThrows(QrcodeAlreadyExistsException.class, () -> service.add(owner, form(storeA, "door", null)));
        // An absent store (-1) and a store of another merchant raise the same
        // MerchantNotExistsException, so add does not tell the two cases apart.
        assertThrows(MerchantNotExistsException.class, () -> service.add(owner, form(-1L, "x", null)));
        long otherMerchant = System.nanoTime();
        Long otherStore = store(otherMerchant);
        assertThrows(MerchantNotExistsException.class, () -> service.add(owner, form(otherStore, "x", null)));
        // The store is the caller's own, but the staff member belongs to another merchant's store,
        // which gives StoreInfoErrorException instead.
        assertThrows(StoreInfoErrorException.class, () -> service.add(owner, form(storeA, "x", storeUser(otherMerchant, otherStore))));
    }

    @Test
    void searchListsTheMerchantsCodesWithTheirPayText() throws Exception {
        // With a null VO there is no filter and default paging; the total of 3 counts the
        // merchant's codes across both stores.
        MerchantQrcodeCommonVO all = service.search(owner, null);
        assertEquals(3, all.getPage().getTotalCount());
        // The first row is the store-B desk, the last one added, so the list runs newest first and
        // carries the joined store name and staff real name.
        MerchantQrcodeCommon first = all.getMerchantQrcodeCommons().get(0);
        assertEquals(commitUrl + "id=" + first.getId(), first.getText());
        assertEquals("B" + merchantId, first.getStoreName());
        assertEquals("b1", first.getRealname());

        MerchantQrcodeCommon filter = new MerchantQrcodeCommon();
        filter.setStoreId(storeA);
        // The result still holds both store-A codes, so the merchantId in the filter does not
        // narrow the search; only storeId does.
        filter.setMerchantId(-1L);
        MerchantQrcodeCommonVO vo = new MerchantQrcodeCommonVO();
        vo.setMerchantQrcodeCommon(filter);
        assertEquals(Arrays.asList("door", "desk"), of(service.search(owner, vo).getMerchantQrcodeCommons(), MerchantQrcodeCommon::getName));
        // An account of a merchant with no codes gets an empty list, not an error.
        assertEquals(0, service.search(account(System.nanoTime(), null), null).getMerchantQrcodeCommons().size());
    }

    @Test
    void editRenamesACodeUnlessTheNameIsTakenInItsStore() throws Exception {
        Long door = qrcodeId("door", storeA);
        UpdateQRCodeForm form = new UpdateQRCodeForm();
        form.setId(door);
        // Keeping the code's own name counts as free, so this edit changes only the amount, and
        // the next assertion shows the store stays as it was.
        form.setName("door");
        form.setAmount(new BigDecimal("1.50"));
        service.edit(owner, form);
        assertEquals(new BigDecimal("1.50"), service.info(owner, door).getMerchantQrcodeCommon().getAmount());
        assertEquals(storeA, service.info(owner, door).getMerchantQrcodeCommon().getStoreId());
        // desk is taken by another code in store A, so renaming door to it fails.
        form.setName("desk");
        assertThrows(QrcodeAlreadyExistsException.class, () -> service.edit(owner, form));
        form.setName("gate");
        // A stranger's edit fails as not found, and the final check confirms that neither failed
        // edit changed the name.
        assertThrows(QrcodeNotExistsException.class, () -> service.edit(account(System.nanoTime(), null), form));
        assertEquals("door", service.info(owner, door).getMerchantQrcodeCommon().getName());
    }

    @Test
    void infoReturnsTheCodeWithItsStoreAndStaff() throws Exception {
        MerchantQrcodeCommon desk = service.info(owner, qrcodeId("desk", storeA)).getMerchantQrcodeCommon();
        assertEquals("A" + merchantId, desk.getStoreName());
        assertEquals("a1", desk.getRealname());
        // An unknown id returns a VO with a null code rather than throwing, while a stranger
        // asking for an existing code gets QrcodeNotExistsException.
        assertNull(service.info(owner, -1L).getMerchantQrcodeCommon());
        assertThrows(QrcodeNotExistsException.class, () -> service.info(account(System.nanoTime(), null), qrcodeId("desk", storeA)));
    }

    @Test
    void disableAndEnableSwitchTheStatusOfTheMerchantsCode() throws Exception {
        Long desk = qrcodeId("desk", storeA);
        // disable writes status 1 and enable writes 0 back; a stranger or a null id is treated as
        // a missing code.
        service.disable(owner, desk);
        assertEquals(1, status(desk));
        service.enable(owner, desk);
        assertEquals(0, status(desk));
        Long stranger = account(System.nanoTime(), null);
        assertThrows(QrcodeNotExistsException.class, () -> service.disable(stranger, desk));
        assertThrows(QrcodeNotExistsException.class, () -> service.enable(stranger, desk));
        assertThrows(QrcodeNotExistsException.class, () -> service.disable(owner, null));
    }

    @Test
    void qrcodeNameListsTheMerchantsCodesAndTheirStaff() throws Exception {
        MerchantQrcodeCommonVO vo = service.qrcodeName(owner);
        // Code names come back in add order, with desk repeated across the stores; the real names
        // list only staff bound to a code, so a2 is missing and door adds nothing.
        assertEquals(Arrays.asList("desk", "door", "desk"), of(vo.getMerchantQrcodeName(), MerchantQrcodeCommon::getName));
        assertEquals(Arrays.asList("a1", "b1"), of(vo.getMerchantQrcodeRealname(), MerchantQrcodeCommon::getRealname));
    }

    @Test
    void allUsersListsTheMerchantsStaffAndStores() throws Exception {
        MerchantQrcodeCommonVO vo = service.allUsers(owner);
        // Unlike qrcodeName, allUsers lists every staff member, including a2 who has no code,
        // along with both stores, in the order they were created.
        assertEquals(Arrays.asList(a1, a2, b1), of(vo.getMerchantQrcodeAllUsers(), MerchantQrcodeCommon::getStoreUserId));
        assertEquals(Arrays.asList(storeA, storeB), of(vo.getMerchantQrcodeStoreName(), MerchantQrcodeCommon::getStoreId));
    }

    @Test
    void managerAllUsersByUserIdListsTheStaffOfAStore() throws Exception {
        // The result is limited to store A's staff; a caller from another merchant gets an empty
        // list for the same store.
        assertEquals(Arrays.asList("a1", "a2"),
                of(service.managerAllUsersByUserId(owner, storeA).getMerchantQrcodeRealname(), MerchantQrcodeCommon::getRealname));
        Long stranger = account(System.nanoTime(), null);
        assertEquals(0, service.managerAllUsersByUserId(stranger, storeA).getMerchantQrcodeRealname().size());
    }

    @Test
    void searchQrcodeNameListsTheCodesOfAStore() throws Exception {
        List<QrcodeName> names = service.searchQrcodeName(owner, storeA);
        assertEquals(Arrays.asList("desk", "door"), names.stream().map(QrcodeName::getName).collect(Collectors.toList()));
        // Each failing check has its own exception: a null store gives a format error, an unknown
        // user gives an access error, and a user of another merchant gives a store error.
        assertThrows(ArgumentFormatWrongException.class, () -> service.searchQrcodeName(owner, null));
        assertThrows(IllegalAccessErrorException.class, () -> service.searchQrcodeName(-1L, storeA));
        assertThrows(StoreInfoErrorException.class, () -> service.searchQrcodeName(account(System.nanoTime(), null), storeA));
    }

    /**
     * Inserts an agent_order_pay row for store A and returns its id; for example, minutesAgo 61
     * dates create_time 61 × 60000 = 3,660,000 ms before now.
     */
    private long payOrder(int status, int minutesAgo) {
        return insert("agent_order_pay", "merchant_id", merchantId, "store_id", storeA, "order_number", unique("op"),
                "amount", new BigDecimal("5.00"), "status", status, "create_time", new Date(System.currentTimeMillis() - minutesAgo * 60000L));
    }

    @Test
    void commitSendsAWechatPayerOfACodeAnOrderOrATipToSignIn() throws Exception {
        String appId = wxSigning(merchantId).getAppId();
        Long desk = qrcodeId("desk", storeA);
        long order = payOrder(0, 30);
        String auth = "http://127.0.0.1:8080/wx/oauth2/authorize?appid=" + appId + "&redirect_uri=";
        // For an "id" code, the redirect target is the pay page with the id, browser=wx and the
        // extra suffix appended as given; it is UTF-8 encoded and followed by the fixed WeChat
        // tail.
        assertEquals(auth + URLEncoder.encode("http://127.0.0.1:8080/pay/page?id=" + desk + "&browser=wx&x=1", "UTF-8")
                + "&response_type=code&scope=snsapi_base&state=STATE#wechat_redirect", service.commit(desk, "id", "wx", "&x=1"));
        // An unpaid order 30 minutes old is accepted, while the next checks refuse one 61 minutes
        // old and one with status 1, so the age limit lies between those two ages.
        assertTrue(service.commit(order, "orderId", "wx", "").startsWith(auth + URLEncoder.encode("http://127.0.0.1:8080/pay/page?orderId=" + order, "UTF-8")));
        assertTrue(service.commit(a1, "storeUserId", "wx", "").startsWith(auth));
        assertThrows(ArgumentFormatWrongException.class, () -> service.commit(payOrder(0, 61), "orderId", "wx", ""));
        assertThrows(ArgumentFormatWrongException.class, () -> service.commit(payOrder(1, 0), "orderId", "wx", ""));
        // An unknown code id is reported as a missing code, and an unknown key name such as "qr"
        // is reported as a format error.
        assertThrows(QrcodeNotExistsException.class, () -> service.commit(-1L, "id", "wx", ""));
        assertThrows(ArgumentFormatWrongException.class, () -> service.commit(desk, "qr", "wx", ""));
    }

    @Test
    void commitALiPaySendsAnAlipayPayerOfACodeAnOrderOrATipToSignIn() throws Exception {
        String appId = aliSigning(merchantId, 1).getAppid();
        Long desk = qrcodeId("desk", storeB);
        long order = payOrder(0, 0);
        // Unlike WeChat, app_id and scope come before redirect_uri and nothing follows the encoded
        // target, which carries browser=ali.
        String auth = "http://127.0.0.1:8080/alipay/oauth2/publicAppAuthorize.htm?app_id=" + appId + "&scope=auth_base&redirect_uri=";
        assertEquals(auth + URLEncoder.encode("http://127.0.0.1:8080/pay/page?orderId=" + order + "&browser=ali", "UTF-8"),
                service.commitALiPay(order, "orderId", "ali", ""));
        assertTrue(service.commitALiPay(desk, "id", "ali", "").startsWith(auth));
        assertTrue(service.commitALiPay(b1, "storeUserId", "ali", "").startsWith(auth));
        // An unpaid order 90 minutes old is refused here as well, and an unknown store user gives
        // StoreInfoErrorException.
        assertThrows(ArgumentFormatWrongException.class, () -> service.commitALiPay(payOrder(0, 90), "orderId", "ali", ""));
        assertThrows(StoreInfoErrorException.class, () -> service.commitALiPay(-1L, "storeUserId", "ali", ""));
    }
}
