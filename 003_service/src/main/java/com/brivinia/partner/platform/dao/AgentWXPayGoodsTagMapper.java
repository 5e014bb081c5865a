/*
 * Read-only mapper that returns the WeChat pay goods tags matching a criteria.
 */
package com.brivinia.partner.platform.dao;

import java.util.List;

import com.brivinia.partner.platform.model.AgentWXPayGoodsTag;
import com.brivinia.partner.platform.model.AgentWXPayGoodsTagCriteria;

public interface AgentWXPayGoodsTagMapper {
    List<AgentWXPayGoodsTag> selectByExample(AgentWXPayGoodsTagCriteria example);
}
