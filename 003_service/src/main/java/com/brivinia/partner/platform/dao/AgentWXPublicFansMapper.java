/*
 * Mapper for official-account fan rows offering a selective insert, reads by criteria or key, and
 * selective updates by criteria or by key.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicFans;
import com.brivinia.partner.platform.model.AgentWXPublicFansCriteria;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface AgentWXPublicFansMapper {
    int insertSelective(AgentWXPublicFans record);

    List<AgentWXPublicFans> selectByExample(AgentWXPublicFansCriteria example);

    AgentWXPublicFans selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AgentWXPublicFans record, @Param("example") AgentWXPublicFansCriteria example);

    int updateByPrimaryKeySelective(AgentWXPublicFans record);
}
