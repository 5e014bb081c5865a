package com.brivinia.merchant.sal;

import com.brivinia.merchant.VO.wx_public.WxPublicFansFromWxInfo;
import com.brivinia.partner.platform.model.AgentWXPublicTags;
import java.util.List;

/**
 * The WeChat official-account API for fan tags and fans. Each call takes the account's access token.
 */
public interface WXPublicInterface {
    /** tags/create: the new tag with its WeChat id in wxTagId. */
    AgentWXPublicTags createTag(String token, String tagName);

    /** tags/update: renames a tag; WeChat's JSON answer. */
    String modifyTag(String wxTagId, String token, String tagName);

    /** tags/delete; WeChat's JSON answer. */
    String deleteTag(String wxTagId, String token);

    /** members/batchtagging (flag 1) or members/batchuntagging (flag 0); WeChat's JSON answer. */
    String setTag(String token, List<String> openIds, String wxTagId, byte flag);

    /** tags/get: {"tags":[{"id","name","count"}]}. */
    String getTagsFromWX(String token);

    /** user/get: the openids of the account's fans. */
    List<String> getFansOpenIdList(String token);

    /** user/info/batchget: the fans' details. */
    List<WxPublicFansFromWxInfo> getFansDetail(String token, List<String> openIds);
}
