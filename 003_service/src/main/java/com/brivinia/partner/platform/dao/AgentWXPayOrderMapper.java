/*
 * Mapper for WeChat pay order rows offering a selective insert and a selective update.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPayOrder;

public interface AgentWXPayOrderMapper {
    int insertSelective(AgentWXPayOrder record);

    int updateByPrimaryKeySelective(AgentWXPayOrder record);
}
