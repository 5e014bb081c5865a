/*
 * Unlike EditStoreUserPasswordCommon, it carries the old password as well as the new one twice.
 */
package com.brivinia.merchant.VO.app.user;

import lombok.Data;

/**
 * 修改自己的密码: 原密码、新密码、确认密码
 */
@Data
public class UserEditPassword {
    private String wornPassword;
    private String newPassword;
    private String verifyPassword;
}
