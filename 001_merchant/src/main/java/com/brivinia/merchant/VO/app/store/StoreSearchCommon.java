/*
 * Holds only paging, since the app's store list takes no other filter.
 */
package com.brivinia.merchant.VO.app.store;

import com.brivinia.merchant.VO.Page;
import lombok.Data;

/**
 * 门店列表查询条件(APP)
 */
@Data
public class StoreSearchCommon {
    private Page page;
}
