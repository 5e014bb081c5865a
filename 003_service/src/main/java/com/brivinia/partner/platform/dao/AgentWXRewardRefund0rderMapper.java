package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRewardRefund0rder;

public interface AgentWXRewardRefund0rderMapper {
    int insertSelective(AgentWXRewardRefund0rder record);
}
