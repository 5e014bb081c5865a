/*
 * Mapper for QR code rows offering a selective insert, a read by key and a selective update.
 */
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentQrcode;

public interface AgentQrcodeMapper {
    int insertSelective(AgentQrcode record);

    AgentQrcode selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentQrcode record);
}
