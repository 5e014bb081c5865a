/*
 * Mapper offering criteria reads and a selective insert; the int result is the inserted row count.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentSignWXSubMchManage;
import com.brivinia.partner.platform.model.AgentSignWXSubMchManageCriteria;

/**
 * Table agent_sign_wx_sub_mch_manage.
 */
public interface AgentSignWXSubMchManageMapper {
    List<AgentSignWXSubMchManage> selectByExample(AgentSignWXSubMchManageCriteria example);

    int insertSelective(AgentSignWXSubMchManage record);
}
