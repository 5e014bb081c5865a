/*
 * Matches the fields of MainEditMyDetailsCommon plus type, which cannot be edited there.
 */
package com.brivinia.merchant.VO.app.user;

import lombok.Data;

/**
 * 自己的资料; type 0 为商户, 其余为员工职位
 */
@Data
public class ResultMainSearchMyDetails {
    private String realname;
    private String mobilePhone;
    private String portrait;
    private Byte sex;
    private Byte type;
}
