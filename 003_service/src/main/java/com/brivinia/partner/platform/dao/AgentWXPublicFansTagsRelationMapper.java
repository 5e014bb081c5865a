/*
 * Mapper for fan-to-tag relation rows offering a selective insert and criteria reads.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelation;
import com.brivinia.partner.platform.model.AgentWXPublicFansTagsRelationCriteria;
import java.util.List;

public interface AgentWXPublicFansTagsRelationMapper {
    int insertSelective(AgentWXPublicFansTagsRelation record);

    List<AgentWXPublicFansTagsRelation> selectByExample(AgentWXPublicFansTagsRelationCriteria example);
}
