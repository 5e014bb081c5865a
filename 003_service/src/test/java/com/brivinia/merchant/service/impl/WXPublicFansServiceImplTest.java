/*
 * Tests WXPublicFansService's tag management, fan queries, tag assignment and sync from WeChat,
 * checking both the local tables and the WeChat-side state held by the wechat bean. Before each
 * test a new public account row is made whose access token is a fresh UUID, and the wechat bean
 * keeps tags and fans per token, so no test sees another's WeChat state. The helper tag goes
 * through the service, while fan subscribes on the WeChat side and inserts the local row directly;
 * both return local ids that later service calls take. In these tables is_delete "1" marks a live
 * row and "0" a deleted one.
 */
package com.brivinia.merchant.service.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.alibaba.fastjson.JSON;
import com.brivinia.merchant.VO.Page;
import com.brivinia.merchant.VO.wx_public.WxPublicFansInfo;
import com.brivinia.merchant.VO.wx_public.WxPublicFansSearchInfo;
import com.brivinia.merchant.sal.stub.WXPublicStandIn;
import com.brivinia.merchant.service.WXPublicFansService;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelation;
import com.brivinia.partner.platform.model.AgentWXPublicTags;
import com.brivinia.partner.platform.service.exception.BaseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class WXPublicFansServiceImplTest extends TestRows {

    @Autowired private WXPublicFansService service;
    /**
     * Its state is keyed by access token, so each test reads only what its own account created.
     */
    @Autowired private WXPublicStandIn wechat;

    /**
     * Reset before every test by publicAccount; all helpers and calls use the current values.
     */
    private String token;
    private Long publicUserId;

    @BeforeEach
    void publicAccount() {
        token = UUID.randomUUID().toString();
        // Merchant 1 matches the merchant id 1L passed to the service calls.
        publicUserId = insert("agent_wx_public_user_info", "merchant_id", 1, "authorizer_access_token", token, "state", "1");
    }

    /**
     * Creates the tag through the service, then looks up its local id by account and name; names
     * must be unique within a test, or queryForObject finds more than one row.
     */
    private Long tag(String name) throws Exception {
        service.wxPublicCreateTags(name, publicUserId, 1L);
        return jdbc.queryForObject("select id from agent_wx_public_tags where public_user_id = ? and name = ?", Long.class, publicUserId, name);
    }

    /**
     * Subscribes the fan on WeChat and inserts the matching live local row, so both sides agree
     * before any service call.
     */
    private Long fan(String openid, String nickname) {
        wechat.subscribe(token, openid, nickname);
        return insert("agent_wx_public_fans", "public_user_id", publicUserId, "openid", openid, "nickname", nickname, "is_delete", "1");
    }

    /**
     * Names are sorted so the comparisons do not depend on the order the tags list returns them
     * in.
     */
    private List<String> wechatTagNames() {
        return JSON.parseObject(wechat.getTagsFromWX(token)).getJSONArray("tags").toJavaList(Map.class).stream()
                .map(t -> (String) t.get("name")).sorted().collect(Collectors.toList());
    }

    @Test
    void wxPublicCreateTagsCreatesOnWeChatAndLocally() throws Exception {
        tag("vip");
        tag("new");
        assertEquals(Arrays.asList("new", "vip"), wechatTagNames());
        List<Map<String, Object>> rows = jdbc.queryForList("select wx_tag_id, is_delete, count from agent_wx_public_tags where public_user_id = ? order by id", publicUserId);
        assertEquals(2, rows.size());
        // A new tag is live with a fan count of 0; rows are ordered by id, which is creation
        // order.
        assertEquals("1", rows.get(0).get("is_delete"));
        assertEquals(0, rows.get(0).get("count"));
        // Account id -1 has no row, so creation must fail with exactly this message.
        BaseException e = assertThrows(BaseException.class, () -> service.wxPublicCreateTags("x", -1L, 1L));
        assertEquals("公众号信息异常", e.getMessage());
    }

    @Test
    void wxPublicTagsCountsFansPerTagAndInTotal() throws Exception {
        Long vip = tag("vip");
        tag("other");
        Long a = fan("oa", "Ann");
        fan("ob", "Bob");
        // Only Ann is tagged vip, so vip must count 1 and other 0, while totalUser counts both
        // fans.
        service.setTag(Collections.singletonList(a), Collections.singletonList(vip), publicUserId, (byte) 1);
        Map<String, Object> result = service.wxPublicTags(1L, publicUserId);
        @SuppressWarnings("unchecked")
        List<AgentWXPublicTags> tags = (List<AgentWXPublicTags>) result.get("tags");
        assertEquals(2, tags.size());
        for (AgentWXPublicTags t : tags) {
            assertEquals(t.getId().equals(vip) ? 1 : 0, t.getCount());
        }
        assertEquals(2, result.get("totalUser"));
    }

    @Test
    void wxPublicModifyTagsRenamesOnWeChatAndLocally() throws Exception {
        Long id = tag("old");
        service.wxPublicModifyTags("renamed", id, publicUserId, 1L);
        assertEquals(Collections.singletonList("renamed"), wechatTagNames());
        assertEquals("renamed", jdbc.queryForObject("select name from agent_wx_public_tags where id = ?", String.class, id));
        // Tag id -1 does not exist, so the rename fails, with a message different from the one for
        // a missing account.
        BaseException e = assertThrows(BaseException.class, () -> service.wxPublicModifyTags("y", -1L, publicUserId, 1L));
        assertEquals("系统异常", e.getMessage());
    }

    @Test
    void wxPublicDeleteTagsDeletesOnWeChatAndMarksTheRow() throws Exception {
        Long gone = tag("gone");
        tag("kept");
        // Deleting removes the tag on WeChat but only marks the local row is_delete "0"; the
        // listing then leaves it out, so one tag remains.
        service.wxPublicDeleteTags(gone, publicUserId);
        assertEquals(Collections.singletonList("kept"), wechatTagNames());
        assertEquals("0", jdbc.queryForObject("select is_delete from agent_wx_public_tags where id = ?", String.class, gone));
        assertEquals(1, ((List<?>) service.wxPublicTags(1L, publicUserId).get("tags")).size());
    }

    @Test
    void wxPublicQueryFansPagesAndFiltersByTagAndNickname() throws Exception {
        Long vip = tag("vip");
        Long ann = fan("oa", "Ann");
        Long anna = fan("oaa", "Anna");
        fan("ob", "Bob");
        service.setTag(Arrays.asList(ann, anna), Collections.singletonList(vip), publicUserId, (byte) 1);

        Page page = new Page();
        // With page size 2 and 3 fans, the total is 3 while the page holds only 2.
        page.setEveryPageCount(2);
        Map<String, Object> all = service.wxPublicQueryFans(new WxPublicFansSearchInfo(null, publicUserId, null, page));
        assertEquals(3, ((Page) all.get("page")).getTotalCount());
        assertEquals(2, ((List<?>) all.get("wxPublicFansInfos")).size());

        // Ann and Anna both carry vip; the nickname "Anna" does not match "Ann", so only openid
        // oaa is expected, and a null page is accepted here.
        Map<String, Object> tagged = service.wxPublicQueryFans(new WxPublicFansSearchInfo(vip, publicUserId, "Anna", null));
        @SuppressWarnings("unchecked")
        List<WxPublicFansInfo> fans = (List<WxPublicFansInfo>) tagged.get("wxPublicFansInfos");
        assertEquals(1, fans.size());
        assertEquals("oaa", fans.get(0).getOpenid());
    }

    @Test
    void setTagTagsAndUntagsOnWeChatAndLocallyAndGetTagsOfUserListsTheTags() throws Exception {
        Long vip = tag("vip");
        Long gold = tag("gold");
        Long a = fan("oa", "Ann");
        Long b = fan("ob", "Bob");
        service.setTag(Arrays.asList(a, b), Arrays.asList(vip, gold), publicUserId, (byte) 1);
        // Repeating the same assignment must not duplicate links: 2 fans times 2 tags stay at 4
        // relation rows, and Bob has 2 tags on WeChat.
        service.setTag(Arrays.asList(a, b), Arrays.asList(vip, gold), publicUserId, (byte) 1);
        assertEquals(4, jdbc.queryForObject("select count(*) from agent_wx_public_fans_tags_relation where public_user_id = ?", Integer.class, publicUserId));
        assertEquals(2, wechat.getFansDetail(token, Collections.singletonList("ob")).get(0).getTagid_list().size());

        // Action byte 0 removes gold from Bob only, leaving him vip while Ann keeps both tags.
        service.setTag(Collections.singletonList(b), Collections.singletonList(gold), publicUserId, (byte) 0);
        assertEquals(1, service.getTagsOfUser(b, publicUserId).size());
        assertEquals(Arrays.asList(vip, gold), service.getTagsOfUser(a, publicUserId).stream()
                .map(AgentWXPublicFansTagsRelation::getWxPublicTagId).sorted().collect(Collectors.toList()));
        // Bob's WeChat tag list must hold just vip's WeChat tag id, read from the local row.
        assertEquals(Collections.singletonList(jdbc.queryForObject("select wx_tag_id from agent_wx_public_tags where id = ?", String.class, vip)),
                wechat.getFansDetail(token, Collections.singletonList("ob")).get(0).getTagid_list());
    }

    @Test
    void setTagRefusesAFourthTag() throws Exception {
        List<Long> three = Arrays.asList(tag("t1"), tag("t2"), tag("t3"));
        Long a = fan("oa", "Ann");
        service.setTag(Collections.singletonList(a), three, publicUserId, (byte) 1);
        // tag("t4") is created inside the lambda before setTag rejects a fourth tag; the exact
        // message is checked, and Ann must still hold her three.
        BaseException e = assertThrows(BaseException.class,
                () -> service.setTag(Collections.singletonList(a), Collections.singletonList(tag("t4")), publicUserId, (byte) 1));
        assertEquals("最多只能选择三个标签", e.getMessage());
        assertEquals(3, service.getTagsOfUser(a, publicUserId).size());
        Long b = fan("ob", "Bob");
        service.setTag(Collections.singletonList(b), three.subList(0, 2), publicUserId, (byte) 1);
        // Bob has two tags, so adding t3 and t5 would make four; the whole call is refused and
        // neither tag is added, so he stays at two.
        assertThrows(BaseException.class,
                () -> service.setTag(Collections.singletonList(b), Arrays.asList(three.get(2), tag("t5")), publicUserId, (byte) 1));
        assertEquals(2, service.getTagsOfUser(b, publicUserId).size());
    }

    @Test
    void synchronizeFromWXPullsTagsAndFans() throws Exception {
        // A live local fan that was never subscribed on WeChat; after the sync it is expected to
        // be marked deleted.
        Long gone = insert("agent_wx_public_fans", "public_user_id", publicUserId, "openid", "gone", "is_delete", "1");
        // A live local tag with no WeChat counterpart; the sync must mark it deleted but keep the
        // row and its id.
        Long old = insert("agent_wx_public_tags", "public_user_id", publicUserId, "name", "old", "wx_tag_id", "1", "is_delete", "1");
        String vip = wechat.createTag(token, "vip").getWxTagId();
        String gold = wechat.createTag(token, "gold").getWxTagId();
        wechat.subscribe(token, "oa", "Ann");
        wechat.subscribe(token, "ob", "Bob");
        wechat.setTag(token, Collections.singletonList("oa"), vip, (byte) 1);
        wechat.setTag(token, Collections.singletonList("oa"), gold, (byte) 1);
        // another account's tag with the same WeChat tag id
        Long otherAccount = insert("agent_wx_public_user_info", "merchant_id", 1, "authorizer_access_token", UUID.randomUUID().toString(), "state", "1");
        // This row shares the WeChat tag id, but it belongs to another account, so the sync must
        // not treat it as this account's vip tag.
        insert("agent_wx_public_tags", "public_user_id", otherAccount, "name", "vip", "wx_tag_id", vip, "is_delete", "1");

        service.synchronizeFromWX(publicUserId, 1L);
        // Running the sync twice checks that a repeat creates no extra rows: 3 tags, not 5.
        service.synchronizeFromWX(publicUserId, 1L);

        List<Map<String, Object>> tags = jdbc.queryForList("select name, count, is_delete from agent_wx_public_tags where public_user_id = ? order by id", publicUserId);
        assertEquals(3, tags.size());
        assertEquals("0", tags.get(0).get("is_delete"));
        // vip and gold come back live, each counting one fan, Ann.
        assertEquals(Arrays.asList("vip", 1, "1", "gold", 1, "1"), Arrays.asList(tags.get(1).get("name"), tags.get(1).get("count"),
                tags.get(1).get("is_delete"), tags.get(2).get("name"), tags.get(2).get("count"), tags.get(2).get("is_delete")));
        assertEquals("0", jdbc.queryForObject("select is_delete from agent_wx_public_fans where id = ?", String.class, gone));
        // Ann's live row is the one the sync wrote; her tag links must equal the ids of every live
        // tag of the account, that is vip and gold.
        Long ann = jdbc.queryForObject("select id from agent_wx_public_fans where public_user_id = ? and openid = 'oa' and is_delete = '1'", Long.class, publicUserId);
        assertEquals(jdbc.queryForList("select id from agent_wx_public_tags where public_user_id = ? and is_delete = '1' order by id", Long.class, publicUserId),
                service.getTagsOfUser(ann, publicUserId).stream().map(AgentWXPublicFansTagsRelation::getWxPublicTagId).sorted().collect(Collectors.toList()));
        assertEquals("Bob", jdbc.queryForObject("select nickname from agent_wx_public_fans where public_user_id = ? and openid = 'ob' and is_delete = '1'", String.class, publicUserId));
        assertEquals(old, jdbc.queryForObject("select id from agent_wx_public_tags where name = 'old' and public_user_id = ?", Long.class, publicUserId));
    }
}
