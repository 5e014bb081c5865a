/*
 * Mapper for reward order rows offering criteria reads, a read by key, a selective insert and a
 * selective update.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentRewardOrder;
import com.brivinia.partner.platform.model.AgentRewardOrderCriteria;

public interface AgentRewardOrderMapper {
    List<AgentRewardOrder> selectByExample(AgentRewardOrderCriteria example);

    AgentRewardOrder selectByPrimaryKey(Long id);

    int insertSelective(AgentRewardOrder record);

    int updateByPrimaryKeySelective(AgentRewardOrder record);
}
