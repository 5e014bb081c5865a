/*
 * Declares work on an official account's fan tags and fans, keyed by publicUserId. It covers
 * listing, creating, modifying and deleting tags, querying fans, tagging fans in bulk, syncing
 * from WeChat, and reading one fan's tag relations.
 */
package com.brivinia.merchant.service;

import com.brivinia.merchant.VO.wx_public.WxPublicFansSearchInfo;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelation;
import com.brivinia.partner.platform.service.exception.BaseException;
import java.util.List;
import java.util.Map;

/**
 * Fans and fan tags of a merchant's official account, kept in step with WeChat.
 */
public interface WXPublicFansService {
    Map<String, Object> wxPublicTags(Long merchantId, Long publicUserId) throws BaseException;

    void wxPublicCreateTags(String tagName, Long publicUserId, Long merchantId) throws Exception;

    void wxPublicModifyTags(String tagName, Long publicTagId, Long publicUserId, Long merchantId) throws Exception;

    void wxPublicDeleteTags(Long publicTagId, Long publicUserId) throws Exception;

    Map<String, Object> wxPublicQueryFans(WxPublicFansSearchInfo wxPublicFansSearchInfo) throws BaseException;

    /**
     * Takes lists of fan ids and tag ids together with a primitive byte flag, which can never be
     * null.
     */
    void setTag(List<Long> publicFansId, List<Long> publicTagId, Long publicUserId, byte flag) throws Exception;

    void synchronizeFromWX(Long publicUserId, Long merchantId) throws Exception;

    List<AgentWXPublicFansTagsRelation> getTagsOfUser(Long publicFansId, Long publicUserId);
}
