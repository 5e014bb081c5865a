/*
 * Mapper for Alipay order rows. Reads go through selectByExampleWithBLOBs, so results also carry
 * the large-object columns.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentAlipayOrderCriteria;
import com.brivinia.partner.platform.model.AgentAlipayOrderWithBLOBs;

public interface AgentAlipayOrderMapper {
    List<AgentAlipayOrderWithBLOBs> selectByExampleWithBLOBs(AgentAlipayOrderCriteria example);

    int insertSelective(AgentAlipayOrderWithBLOBs record);

    int updateByPrimaryKeySelective(AgentAlipayOrderWithBLOBs record);
}
