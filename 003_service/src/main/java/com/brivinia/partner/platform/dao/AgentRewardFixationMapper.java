/*
 * Mapper for reward fixation rows with criteria reads and a selective insert. It is the only
 * mapper here that deletes, and it deletes by primary key.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentRewardFixation;
import com.brivinia.partner.platform.model.AgentRewardFixationCriteria;

public interface AgentRewardFixationMapper {
    List<AgentRewardFixation> selectByExample(AgentRewardFixationCriteria example);

    int insertSelective(AgentRewardFixation record);

    int deleteByPrimaryKey(Long id);
}
