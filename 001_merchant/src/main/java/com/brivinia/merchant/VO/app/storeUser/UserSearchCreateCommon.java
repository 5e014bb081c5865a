/*
 * One input serves both creating and editing a staff member, covering login, store, role type,
 * contact, status and portrait.
 */
package com.brivinia.merchant.VO.app.storeUser;

import lombok.Data;

/**
 * 创建/编辑员工的输入(APP); id 为编辑的员工
 */
@Data
public class UserSearchCreateCommon {
    private Long id;
    private String username;
    private String password;
    private Long storeId;
    private Byte type;
    private String mobilePhone;
    private String realname;
    private Byte sex;
    private Byte enable;
    private String portrait;
}
