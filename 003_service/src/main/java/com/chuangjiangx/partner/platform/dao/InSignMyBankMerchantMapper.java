/*
 * MyBatis mapper for merchants' MyBank aggregated-pay applications: finds rows by example
 * conditions and inserts a new application row.
 */
package com.chuangjiangx.partner.platform.dao;

import java.util.List;

import com.chuangjiangx.partner.platform.model.InSignMyBankMerchant;
import com.chuangjiangx.partner.platform.model.InSignMyBankMerchantExample;

/**
 * Table in_sign_my_bank_merchant.
 */
public interface InSignMyBankMerchantMapper {
    List<InSignMyBankMerchant> selectByExample(InSignMyBankMerchantExample example);

    int insertSelective(InSignMyBankMerchant record);
}
