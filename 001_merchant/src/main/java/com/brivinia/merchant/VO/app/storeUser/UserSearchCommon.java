/*
 * Paging plus an optional store filter for the app's staff list.
 */
package com.brivinia.merchant.VO.app.storeUser;

import com.brivinia.merchant.VO.Page;
import lombok.Data;

/**
 * 员工列表查询条件(APP); storeId 为空时查商户全部门店
 */
@Data
public class UserSearchCommon {
    private Page page;
    private Long storeId;
}
