/*
 * One page of results: its items, the total count, the page count, the current page index and
 * size, and extra page info. All are public fields, with getters for the numbers.
 */
package com.welderex.wear;

import java.util.List;

public class PagedResult {
    public List<PageItem> items;
    public int totalCount;
    public int totalPages;
    public int pageIndex;
    public int pageSize;
    public PageInfo pageInfo;

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }
}
