/*
 * MyBatis mapper for in_ali_isv rows: reads them by example and writes one back by its primary
 * key.
 */
package com.chuangjiangx.partner.platform.dao;

import java.util.List;

import com.chuangjiangx.partner.platform.model.InAliIsv;
import com.chuangjiangx.partner.platform.model.InAliIsvExample;

public interface InAliIsvMapper {
    List<InAliIsv> selectByExample(InAliIsvExample example);

    int updateByPrimaryKey(InAliIsv record);
}
