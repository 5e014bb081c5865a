/*
 * Holds paging values that default to page 1, 10 items per page and a total of 0, so a new
 * instance is usable without calling any setter.
 */
package com.brivinia.merchant.VO.haipayApi;

public class CardPageApi {
    /**
     * 要查询的页码，默认为1
     */
    private int page_no = 1;
    /**
     * 每页拉取的数量，默认为10
     */
    private int every_page_count = 10;
    /**
     * 总数量
     */
    private int total_count = 0;

    public int getPage_no() {
        return page_no;
    }

    /**
     * There is no range check, so zero or negative page numbers are stored as given.
     */
    public void setPage_no(int page_no) {
        this.page_no = page_no;
    }

    public int getEvery_page_count() {
        return every_page_count;
    }

    /**
     * Any int is accepted, including zero.
     */
    public void setEvery_page_count(int every_page_count) {
        this.every_page_count = every_page_count;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
