/*
 * MyBatis mapper for merchants' LaCara aggregated-pay applications: finds rows by example
 * conditions and inserts a new application row.
 */
package com.chuangjiangx.partner.platform.dao;

import java.util.List;

import com.chuangjiangx.partner.platform.model.InSignLklPolyMerchant;
import com.chuangjiangx.partner.platform.model.InSignLklPolyMerchantExample;

/**
 * Table in_sign_lkl_poly_merchant.
 */
public interface InSignLklPolyMerchantMapper {
    List<InSignLklPolyMerchant> selectByExample(InSignLklPolyMerchantExample example);

    int insertSelective(InSignLklPolyMerchant record);
}
