/*
 * Holds only profile fields; username and password change through their own inputs.
 */
package com.brivinia.merchant.VO.app.user;

import lombok.Data;

/**
 * 修改自己的资料
 */
@Data
public class MainEditMyDetailsCommon {
    private String mobilePhone;
    private String realname;
    private String portrait;
    private Byte sex;
}
