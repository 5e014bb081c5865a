/*
 * MyBatis mapper for merchants' LBF applications: finds rows by example conditions and inserts a
 * new application row.
 */
package com.chuangjiangx.partner.platform.dao;

import java.util.List;

import com.chuangjiangx.partner.platform.model.InSignLBFMerchant;
import com.chuangjiangx.partner.platform.model.InSignLBFMerchantExample;

/**
 * Table in_sign_lbf_merchant.
 */
public interface InSignLBFMerchantMapper {
    List<InSignLBFMerchant> selectByExample(InSignLBFMerchantExample example);

    int insertSelective(InSignLBFMerchant record);
}
