/*
 * Page carries the paging state, and resultTradeNotices holds only the trade notices of that page.
 */
package com.brivinia.merchant.VO.app.notice;

import com.brivinia.merchant.VO.Page;
import java.util.List;
import lombok.Data;

/**
 * 交易消息: 分页和当前页的消息
 */
@Data
public class ResultTradeNoticeVO {
    private Page page;
    private List<ResultTradeNotice> resultTradeNotices;
}
