/*
 * Unlike UserEditPassword, it carries no old or repeated password.
 */
package com.brivinia.merchant.VO.app.storeUser;

import lombok.Data;

/**
 * 重置员工密码: 员工ID和新密码
 */
@Data
public class EditStoreUserPasswordCommon {
    private Long id;
    private String password;
}
