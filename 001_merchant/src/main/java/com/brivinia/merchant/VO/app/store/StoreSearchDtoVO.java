/*
 * Page carries the paging state, and storeSearchDto holds only the stores of that page.
 */
package com.brivinia.merchant.VO.app.store;

import com.brivinia.merchant.VO.Page;
import java.util.List;
import lombok.Data;

/**
 * 门店列表(APP): 分页和当前页的门店
 */
@Data
public class StoreSearchDtoVO {
    private Page page;
    private List<StoreSearchDto> storeSearchDto;
}
