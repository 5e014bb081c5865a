package com.brivinia.partner.platform.dao;

/**
 * Table agent_pay_channel (the channel catalogue, read through ApplyPayMapper.payChannelList).
 */
public interface AgentPayChannelMapper {
}
