/*
 * MyBatis mapper that loads one store-staff row by its id.
 */
package com.chuangjiangx.partner.platform.dao;

import com.chuangjiangx.partner.platform.model.InStoreUser;

public interface InStoreUserMapper {
    InStoreUser selectByPrimaryKey(Long id);
}
