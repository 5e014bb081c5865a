/*
 * Mapper for QR code templates offering a selective insert and a selective update by key.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentQrcodeTemplate;

public interface AgentQrcodeTemplateMapper {
    int insertSelective(AgentQrcodeTemplate record);

    int updateByPrimaryKeySelective(AgentQrcodeTemplate record);
}
