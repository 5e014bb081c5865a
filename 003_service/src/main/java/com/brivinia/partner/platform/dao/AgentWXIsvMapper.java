/*
 * Mapper for WeChat ISV rows with criteria reads. updateByPrimaryKey is the non-selective update
 * form.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentWXIsv;
import com.brivinia.partner.platform.model.AgentWXIsvCriteria;

public interface AgentWXIsvMapper {
    List<AgentWXIsv> selectByExample(AgentWXIsvCriteria example);

    int updateByPrimaryKey(AgentWXIsv record);
}
