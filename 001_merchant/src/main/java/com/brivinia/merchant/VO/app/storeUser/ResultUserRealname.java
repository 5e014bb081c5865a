package com.brivinia.merchant.VO.app.storeUser;

import lombok.Data;

/**
 * A member of staff of a store in pick lists.
 */
@Data
public class ResultUserRealname {
    /**
     * The staff member's id.
     */
    private Long storeUserId;
    private String realname;
}
