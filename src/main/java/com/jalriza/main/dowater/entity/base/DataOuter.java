/*
 * Holds one page of results of any row type T together with its paging counters: total count, page
 * count, current page index and page size. Values go in through the constructor or setters and
 * come back out through getters; the class does no paging arithmetic of its own.
 */
package com.jalriza.main.dowater.entity.base;

import java.util.List;

/**数据集合
 */
public class DataOuter<T> {

    private int Total;
    private int PageCount;
    private int PageIndex;
    private int PageSize;

    private List<T> Rows;

    /**
     * Stores each value as given. Nothing checks that PageCount agrees with Total and PageSize, or
     * that rows holds at most PageSize items. The list is kept by reference, not copied.
     */
    public DataOuter(int total, int pageCount, int pageIndex, int pageSize, List<T> rows) {
        Total = total;
        PageCount = pageCount;
        PageIndex = pageIndex;
        PageSize = pageSize;
        Rows = rows;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        PageCount = pageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public List<T> getRows() {
        return Rows;
    }

    public void setRows(List<T> rows) {
        Rows = rows;
    }

    @Override
    public String toString() {
        return "DataOuter{" +
                "Total=" + Total +
                ", PageCount=" + PageCount +
                ", PageIndex=" + PageIndex +
                ", PageSize=" + PageSize +
                ", Rows=" + Rows +
                '}';
    }
}
