/*
 * Keeps one account per access token, each holding tags (ids counted up from 100) and fans with
 * their tag sets. Every method takes the object's lock and answers from that state. The tag calls
 * answer with WeChat's errcode/errmsg JSON.
 */
package com.brivinia.merchant.sal.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivinia.merchant.VO.wx_public.WxPublicFansFromWxInfo;
import com.brivinia.merchant.sal.WXPublicInterface;
import com.brivinia.partner.platform.model.AgentWXPublicTags;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the WeChat official-account API (tags/create, tags/update, tags/delete, tags/get,
 * members/batchtagging, members/batchuntagging, user/get, user/info/batchget). Each access token is one
 * account, whose tags, fans and fans' tags are kept in memory; every answer is worked out from them.
 * {@link #subscribe} is a WeChat user following the account.
 */
@Component
public class WXPublicStandIn implements WXPublicInterface {

    private static class Fan {
        String nickname;
        int subscribeTime;
        Set<String> tagIds = new LinkedHashSet<>();
    }

    private static class Account {
        int nextTagId = 100;
        Map<String, String> tags = new LinkedHashMap<>();
        Map<String, Fan> fans = new LinkedHashMap<>();
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();

    private Account account(String token) {
        // A token never seen before opens a new, empty account. In WeChat a token expires, and a
        // refreshed one still reaches the same account with its tags and fans.
        return accounts.computeIfAbsent(token, t -> new Account());
    }

    /** The WeChat user openid (nickname given) follows the account of this token. */
    public synchronized void subscribe(String token, String openid, String nickname) {
        Fan fan = new Fan();
        fan.nickname = nickname;
        fan.subscribeTime = (int) (System.currentTimeMillis() / 1000);
        account(token).fans.put(openid, fan);
    }

    @Override
    public synchronized AgentWXPublicTags createTag(String token, String tagName) {
        Account account = account(token);
        if (account.tags.containsValue(tagName)) {
            throw new IllegalStateException("45157 invalid tag name: " + tagName);
        }
        String id = String.valueOf(account.nextTagId++);
        account.tags.put(id, tagName);
        AgentWXPublicTags tag = new AgentWXPublicTags();
        tag.setWxTagId(id);
        return tag;
    }

    @Override
    public synchronized String modifyTag(String wxTagId, String token, String tagName) {
        Account account = account(token);
        if (!account.tags.containsKey(wxTagId)) {
            return answer(45159, "invalid tag id");
        }
        account.tags.put(wxTagId, tagName);
        return answer(0, "ok");
    }

    @Override
    public synchronized String deleteTag(String wxTagId, String token) {
        Account account = account(token);
        if (account.tags.remove(wxTagId) == null) {
            return answer(45159, "invalid tag id");
        }
        account.fans.values().forEach(fan -> fan.tagIds.remove(wxTagId));
        return answer(0, "ok");
    }

    @Override
    public synchronized String setTag(String token, List<String> openIds, String wxTagId, byte flag) {
        Account account = account(token);
        if (!account.tags.containsKey(wxTagId)) {
            return answer(45159, "invalid tag id");
        }
        for (String openid : openIds) {
            if (!account.fans.containsKey(openid)) {
                return answer(40003, "invalid openid");
            }
        }
        for (String openid : openIds) {
            Set<String> tagIds = account.fans.get(openid).tagIds;
            if (flag == 1 && !tagIds.contains(wxTagId) && tagIds.size() >= 20) {
                return answer(45059, "has too many tags");
            }
        }
        for (String openid : openIds) {
            if (flag == 1) {
                account.fans.get(openid).tagIds.add(wxTagId);
            } else {
                account.fans.get(openid).tagIds.remove(wxTagId);
            }
        }
        return answer(0, "ok");
    }

    @Override
    public synchronized String getTagsFromWX(String token) {
        Account account = account(token);
        List<JSONObject> tags = new ArrayList<>();
        for (Map.Entry<String, String> tag : account.tags.entrySet()) {
            long count = account.fans.values().stream().filter(fan -> fan.tagIds.contains(tag.getKey())).count();
            tags.add(new JSONObject().fluentPut("id", Integer.valueOf(tag.getKey())).fluentPut("name", tag.getValue())
                    .fluentPut("count", count));
        }
        return new JSONObject().fluentPut("tags", tags).toJSONString();
    }

    @Override
    public synchronized List<String> getFansOpenIdList(String token) {
        return new ArrayList<>(account(token).fans.keySet());
    }

    @Override
    public synchronized List<WxPublicFansFromWxInfo> getFansDetail(String token, List<String> openIds) {
        Account account = account(token);
        List<WxPublicFansFromWxInfo> infos = new ArrayList<>();
        for (String openid : openIds) {
            Fan fan = account.fans.get(openid);
            WxPublicFansFromWxInfo info = new WxPublicFansFromWxInfo();
            info.setOpenid(openid);
            info.setSubscribe(fan == null ? 0 : 1);
            if (fan != null) {
                info.setNickname(fan.nickname);
                info.setSubscribe_time(fan.subscribeTime);
                info.setTagid_list(new ArrayList<>(fan.tagIds));
            }
            infos.add(info);
        }
        return infos;
    }

    private static String answer(int errcode, String errmsg) {
        return JSON.toJSONString(new JSONObject().fluentPut("errcode", errcode).fluentPut("errmsg", errmsg));
    }
}
