package com.brivinia.merchant.dao;

import com.brivinia.merchant.VO.wx_public.WxPublicFansInfo;
import com.brivinia.merchant.VO.wx_public.WxPublicFansSearchInfo;
import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * Queries of the official-account fan pages: fans by account, tag and nickname, and the fan-tag links.
 */
public interface AgentWxPublicCommonMapper {
    /**
     * Takes the same search object as the list query, so the total matches the list being paged.
     */
    int countWxPublicQueryFans(WxPublicFansSearchInfo info);

    List<WxPublicFansInfo> wxPublicQueryFans(WxPublicFansSearchInfo info);

    int deleteTagsFansRelation(@Param("fansId") Long fansId, @Param("tagId") Long tagId,
                               @Param("publicUserId") Long publicUserId);

    /**
     * Removes every row of the public user; the returned count may be 0.
     */
    int deleteByPublicUserId(Long publicUserId);
}
