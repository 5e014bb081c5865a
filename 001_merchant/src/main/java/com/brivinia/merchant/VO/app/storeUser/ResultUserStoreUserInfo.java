/*
 * Adds sex and portrait to the fields of the list row, giving the detail view of one staff member
 * with their store.
 */
package com.brivinia.merchant.VO.app.storeUser;

import lombok.Data;

/**
 * 员工详情
 */
@Data
public class ResultUserStoreUserInfo {
    private Long storeUserId;
    private String username;
    private String realname;
    private String mobilePhone;
    private Byte sex;
    private Byte type;
    private Byte enable;
    private String portrait;
    private Long storeId;
    private String storeName;
}
