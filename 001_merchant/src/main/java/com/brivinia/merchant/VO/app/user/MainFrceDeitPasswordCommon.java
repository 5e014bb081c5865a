/*
 * Carries the new username together with the new password, typed twice.
 */
package com.brivinia.merchant.VO.app.user;

import lombok.Data;

/**
 * 强制修改用户名和密码
 */
@Data
public class MainFrceDeitPasswordCommon {
    private String name;
    private String newPassword;
    private String verifyPassword;
}
