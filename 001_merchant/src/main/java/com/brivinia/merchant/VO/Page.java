/*
 * Holds paging state for list queries: callers set pageNO and everyPageCount, and startIndex is
 * derived from them on each call. totalCount is a plain holder with no link to the other fields.
 */
package com.brivinia.merchant.VO;

/**
 * 分页：页码从 1 开始；SQL 用 startIndex 与 everyPageCount 做 LIMIT
 */
public class Page {
    /** 总条数 */
    private int totalCount;
    /** 当前页码 */
    private int pageNO = 1;
    /** 每页条数 */
    private int everyPageCount = 10;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageNO() {
        return pageNO;
    }

    public void setPageNO(int pageNO) {
        this.pageNO = pageNO;
    }

    public int getEveryPageCount() {
        return everyPageCount;
    }

    public void setEveryPageCount(int everyPageCount) {
        this.everyPageCount = everyPageCount;
    }

    /**
     * 本页第一条的下标（LIMIT #{page.startIndex}, #{page.everyPageCount}）
     */
    public int getStartIndex() {
        // A page number below 1 counts as 1, so page 0 or -5 gives offset 0, while page 3 with 10
        // rows per page gives (3-1)*10 = 20.
        return (Math.max(pageNO, 1) - 1) * everyPageCount;
    }
}
