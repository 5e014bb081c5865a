/*
 * Mapper for reward setting rows offering criteria reads, a selective insert and a selective
 * update by primary key.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentRewardSetting;
import com.brivinia.partner.platform.model.AgentRewardSettingCriteria;

public interface AgentRewardSettingMapper {
    List<AgentRewardSetting> selectByExample(AgentRewardSettingCriteria example);

    int insertSelective(AgentRewardSetting record);

    int updateByPrimaryKeySelective(AgentRewardSetting record);
}
