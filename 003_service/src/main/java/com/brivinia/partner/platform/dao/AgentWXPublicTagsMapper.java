/*
 * MyBatis mapper for WX public tag rows: insert one, read them by criteria or by id, and update
 * their non-null fields by id or across every row matching a criteria.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicTags;
import com.brivinia.partner.platform.model.AgentWXPublicTagsCriteria;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface AgentWXPublicTagsMapper {
    int insertSelective(AgentWXPublicTags record);

    List<AgentWXPublicTags> selectByExample(AgentWXPublicTagsCriteria example);

    AgentWXPublicTags selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPublicTags record, @Param("example") AgentWXPublicTagsCriteria example);

    int updateByPrimaryKeySelective(AgentWXPublicTags record);
}
