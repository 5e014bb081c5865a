/*
 * MyBatis mapper for merchants' Chinaums applications: finds rows by example, such as by merchant
 * id, and inserts a new application row.
 */
package com.chuangjiangx.partner.platform.dao;

import java.util.List;

import com.chuangjiangx.partner.platform.model.InSignChinaumsMerchant;
import com.chuangjiangx.partner.platform.model.InSignChinaumsMerchantExample;

/**
 * Table in_sign_chinaums_merchant.
 */
public interface InSignChinaumsMerchantMapper {
    List<InSignChinaumsMerchant> selectByExample(InSignChinaumsMerchantExample example);

    int insertSelective(InSignChinaumsMerchant record);
}
