/*
 * Page carries the paging state, and resultUserSearches holds only the staff of that page.
 */
package com.brivinia.merchant.VO.app.storeUser;

import com.brivinia.merchant.VO.Page;
import java.util.List;
import lombok.Data;

/**
 * 员工列表: 分页和当前页的员工
 */
@Data
public class ResultUserSearchVO {
    private Page page;
    private List<ResultUserSearch> resultUserSearches;
}
