/*
 * A staff row for the list, joining the store's id and name with the user's own fields.
 */
package com.brivinia.merchant.VO.app.storeUser;

import lombok.Data;

/**
 * 员工列表中的一个员工
 */
@Data
public class ResultUserSearch {
    private Long storeUserId;
    private String username;
    private String realname;
    private String mobilePhone;
    private Long storeId;
    private String storeName;
    private Byte type;
    private Byte enable;
}
