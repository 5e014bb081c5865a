/*
 * Tests the merchant app's store service in a Spring Boot context backed by a real database. Each
 * test makes a fresh merchant with owner(merchant()), creates stores through storeCreate and reads
 * them back through the service's own queries. The helpers form and create are how every store is
 * made here. Store numbers are therefore "no-" plus the name unless a test overrides them. The
 * checks cover per-merchant uniqueness, paging, logo and QR code URLs, refusals across merchants,
 * and grouping by city and district.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.app.store.DistrictDto;
import com.brivinia.merchant.VO.app.store.ResultStoreName;
import com.brivinia.merchant.VO.app.store.ResunltStoreInfo;
import com.brivinia.merchant.VO.app.store.StoreCreateCommon;
import com.brivinia.merchant.VO.app.store.StoreSearchCommon;
import com.brivinia.merchant.VO.app.store.StoreSearchDto;
import com.brivinia.merchant.VO.app.store.StoreSearchDtoVO;
import com.brivinia.merchant.service.AppStoreService;
import com.brivinia.merchant.service.exception.IllegalAccessErrorException;
import com.brivinia.merchant.service.exception.OtherException;
import com.brivinia.merchant.service.exception.StoreNumberExistsException;

import java.util.List;
import java.util.stream.Collectors;

import net.sf.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class AppStoreServiceImplTest extends TestRows {

    @Autowired private AppStoreService appStoreService;

    /**
     * Builds a create or edit form whose store number is derived from the name, so "A" gets "no-A"
     * and a test can provoke a number clash just by reusing that value. Every store made this way
     * starts enabled (1).
     */
    private StoreCreateCommon form(String name, Integer province, Integer city, String logo, String phone) {
        StoreCreateCommon vo = new StoreCreateCommon();
        vo.setStoreName(name);
        vo.setStoreNo("no-" + name);
        vo.setProvince(province);
        vo.setCity(city);
        vo.setStoreLogo(logo);
        vo.setMobilePhone(phone);
        vo.setEnable((byte) 1);
        return vo;
    }

    /**
     * Creates the store, then recovers its id by scanning the owner's store list for the first
     * entry with the same name. This depends on names being unique per merchant, which storeCreate
     * enforces. get() throws if the new store is missing from the list.
     */
    private Long create(Long userId, StoreCreateCommon vo) throws Exception {
        appStoreService.storeCreate(userId, vo);
        return appStoreService.searchStoreName(userId).stream().filter(s -> s.getStoreName().equals(vo.getStoreName()))
                .findFirst().get().getStoreId();
    }

    @Test
    void storeCreateRejectsATakenNameOrNumber() throws Exception {
        Long userId = owner(merchant());
        create(userId, form("A", 1, 10, null, "130"));
        StoreCreateCommon sameNo = form("B", 1, 10, null, null);
        // The new name B is combined with store A's number, so only the number clashes, and that
        // alone must be refused.
        sameNo.setStoreNo("no-A");
        assertThrows(OtherException.class, () -> appStoreService.storeCreate(userId, sameNo));
        StoreCreateCommon sameName = form("A", 1, 10, null, null);
        sameName.setStoreNo("other");
        assertThrows(OtherException.class, () -> appStoreService.storeCreate(userId, sameName));
        // A different merchant may reuse the name A. The first merchant still has exactly one
        // store, which shows uniqueness is checked per merchant.
        create(owner(merchant()), form("A", 1, 10, null, null));
        assertEquals(1, appStoreService.searchStoreName(userId).size());
    }

    @Test
    void searchMyDetailsPagesStoresWithLogoUrls() throws Exception {
        Long userId = owner(merchant());
        create(userId, form("A", 1, 10, "group1/a.png", "130"));
        create(userId, form("B", 1, 10, null, null));
        create(userId, form("C", 1, 10, null, null));
        StoreSearchCommon vo = new StoreSearchCommon();
        // Three stores with two rows per page leave one row on page 2. That row is store A, the
        // first created, so the list puts older stores last.
        vo.setPage(new Page());
        vo.getPage().setEveryPageCount(2);
        vo.getPage().setPageNO(2);
        StoreSearchDtoVO result = appStoreService.searchMyDetails(userId, vo);
        assertEquals(3, result.getPage().getTotalCount());
        StoreSearchDto a = result.getStoreSearchDto().get(0);
        assertEquals(1, result.getStoreSearchDto().size());
        assertEquals("http://127.0.0.1:8092/group1/a.png", a.getStoreLogo());
        assertEquals("130", a.getMobilePhone());
        // With a null search the first row is store C, created without a phone, and its phone
        // comes back as an empty string rather than null.
        assertEquals("", appStoreService.searchMyDetails(userId, null).getStoreSearchDto().get(0).getMobilePhone());
        // The id -1 matches no user, and the service reports that as illegal access rather than as
        // an empty page.
        assertThrows(IllegalAccessErrorException.class, () -> appStoreService.searchMyDetails(-1L, null));
    }

    @Test
    void storeDditEditsTheStoreUnlessAnotherHasTheName() throws Exception {
        Long userId = owner(merchant());
        Long a = create(userId, form("A", 1, 10, null, null));
        create(userId, form("B", 1, 10, null, null));
        // Changes A's province, city, logo and phone but keeps its own name, which must not count
        // as a clash with itself.
        StoreCreateCommon edit = form("A", 5, 311, "l.png", "139");
        // The last argument, 77, is stored as the store's QR code id and read back by storeInfo.
        appStoreService.storeDdit(userId, edit, a, 77L);
        ResunltStoreInfo info = appStoreService.storeInfo(userId, a);
        assertEquals("139", info.getMobilePhone());
        assertEquals(Integer.valueOf(311), info.getCity());
        assertEquals(Long.valueOf(77), info.getQrcodeId());
        // Renaming A to B, a name another store of the same merchant holds, raises
        // StoreNumberExistsException.
        assertThrows(StoreNumberExistsException.class, () -> appStoreService.storeDdit(userId, form("B", 1, 10, null, null), a, null));
        // A null store id is refused before any edit happens.
        assertThrows(OtherException.class, () -> appStoreService.storeDdit(userId, edit, null, null));
    }

    @Test
    void storeInfoGivesTheQrcodeUrl() throws Exception {
        Long userId = owner(merchant());
        Long a = create(userId, form("A", 1, 10, null, null));
        Long b = create(userId, form("B", 1, 10, null, null));
        appStoreService.storeDdit(userId, form("A", 1, 10, null, null), a, 42L);
        // The QR code URL is the pay commit endpoint plus the stored id, here 42. Store B has no
        // QR code id and gets null.
        assertEquals("http://127.0.0.1:8080/pay/commit?id=42", appStoreService.storeInfo(userId, a).getQrcodeUrl());
        assertNull(appStoreService.storeInfo(userId, b).getQrcodeUrl());
        assertThrows(OtherException.class, () -> appStoreService.storeInfo(userId, null));
    }

    @Test
    void storeEditEnableSwitchesOneStore() throws Exception {
        Long userId = owner(merchant());
        Long a = create(userId, form("A", 1, 10, null, null));
        Long b = create(userId, form("B", 1, 10, null, null));
        // Only store A is disabled; B keeps its enable value of 1.
        appStoreService.storeEditEnable(userId, a, (byte) 0);
        assertEquals(Byte.valueOf((byte) 0), appStoreService.storeInfo(userId, a).getEnable());
        assertEquals(Byte.valueOf((byte) 1), appStoreService.storeInfo(userId, b).getEnable());
        // A null enable value is rejected.
        assertThrows(OtherException.class, () -> appStoreService.storeEditEnable(userId, a, null));
    }

    @Test
    void storeDditStoreInfoAndStoreEditEnableRefuseAnotherMerchantsStore() throws Exception {
        Long userId = owner(merchant());
        Long a = create(userId, form("A", 1, 10, null, null));
        Long stranger = owner(merchant());
        // Each of the three calls refuses a user whose merchant does not own the store.
        assertThrows(IllegalAccessErrorException.class, () -> appStoreService.storeDdit(stranger, form("X", 1, 10, null, null), a, null));
        assertThrows(IllegalAccessErrorException.class, () -> appStoreService.storeInfo(stranger, a));
        assertThrows(IllegalAccessErrorException.class, () -> appStoreService.storeEditEnable(stranger, a, (byte) 0));
        // After the refused calls store A is still named A and enabled, so none of them wrote
        // anything.
        ResunltStoreInfo info = appStoreService.storeInfo(userId, a);
        assertEquals("A/1", info.getStoreName() + "/" + info.getEnable());
    }

    @Test
    void searchStoreNameListsTheMerchantsStores() throws Exception {
        Long userId = owner(merchant());
        create(userId, form("A", 1, 10, null, null));
        create(userId, form("B", 1, 10, null, null));
        create(owner(merchant()), form("C", 1, 10, null, null));
        List<ResultStoreName> names = appStoreService.searchStoreName(userId);
        // Only this merchant's stores appear, in creation order; store C belongs to another
        // merchant.
        assertEquals("[A, B]", names.stream().map(ResultStoreName::getStoreName).collect(Collectors.toList()).toString());
        assertThrows(IllegalAccessErrorException.class, () -> appStoreService.searchStoreName(-1L));
    }

    @Test
    void cityStoreNameGroupsStoresByCityNameUpToAnUnknownCity() throws Exception {
        Long userId = owner(merchant());
        // Two stores share city 311, X uses city 999, and TY is created last with city 351.
        create(userId, form("SJZ1", 5, 311, null, "130"));
        create(userId, form("SJZ2", 5, 311, null, null));
        create(userId, form("BJ", 1, 10, null, null));
        create(userId, form("X", 5, 999, null, null));
        create(userId, form("TY", 6, 351, null, null));
        JSONObject json = appStoreService.cityStoreName(userId, null);
        // Only two city keys result. X's city yields no group, and TY, created after it, is
        // missing too, so grouping stops at the first unresolvable city instead of skipping it.
        assertEquals("[北京, 石家庄]", json.keySet().toString());
        assertEquals(2, json.getJSONArray("石家庄").size());
        // Each entry keeps the store's phone; the first entry of the two-store group is SJZ1,
        // created first with phone 130.
        assertEquals("130", json.getJSONArray("石家庄").getJSONObject(0).getString("mobilePhone"));
        // Passing a store name narrows the result to that store's city alone.
        assertEquals("[北京]", appStoreService.cityStoreName(userId, "BJ").keySet().toString());
    }

    @Test
    void obtainDistrictNamesTheProvincesAndCities() throws Exception {
        Long userId = owner(merchant());
        create(userId, form("A", 5, 311, null, null));
        create(userId, form("B", 5, 311, null, null));
        create(userId, form("C", 1, 10, null, null));
        // Three stores in two cities give two entries, so each province and city pair appears
        // once. City 10's entry comes first even though city 311 was used first.
        List<DistrictDto> districts = appStoreService.obtainDistrict(userId).getDistrictDto();
        assertEquals(2, districts.size());
        assertEquals("北京市/北京", districts.get(0).getProvinceName() + "/" + districts.get(0).getCityName());
        assertEquals("河北省/石家庄", districts.get(1).getProvinceName() + "/" + districts.get(1).getCityName());
    }
}
