/*
 * MyBatis mapper for merchants' Bestpay applications: finds rows by example, such as by merchant
 * id, and inserts a new application row.
 */
package com.chuangjiangx.partner.platform.dao;

import java.util.List;

import com.chuangjiangx.partner.platform.model.InSignBestMerchant;
import com.chuangjiangx.partner.platform.model.InSignBestMerchantExample;

/**
 * Table in_sign_best_merchant.
 */
public interface InSignBestMerchantMapper {
    List<InSignBestMerchant> selectByExample(InSignBestMerchantExample example);

    int insertSelective(InSignBestMerchant record);
}
