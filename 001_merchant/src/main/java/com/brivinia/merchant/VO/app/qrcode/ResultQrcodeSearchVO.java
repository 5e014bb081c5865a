/*
 * Page carries the paging state, and resultQrcodeSearches holds only the codes of the current
 * page.
 */
package com.brivinia.merchant.VO.app.qrcode;

import com.brivinia.merchant.VO.Page;
import java.util.List;
import lombok.Data;

/**
 * 二维码列表: 分页和当前页的二维码
 */
@Data
public class ResultQrcodeSearchVO {
    private Page page;
    private List<ResultQrcodeSearch> resultQrcodeSearches;
}
