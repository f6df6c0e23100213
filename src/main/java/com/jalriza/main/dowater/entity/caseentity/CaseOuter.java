/*
 * Wraps one page of a paged case list: the page position and size numbers plus the CaseInfo rows
 * of that page.
 */
package com.jalriza.main.dowater.entity.caseentity;

import java.util.List;

/**
 * One page of CaseInfo rows.
 */
public class CaseOuter {
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    /**
     * Null until filled and only read here.
     */
    private List<CaseInfo> Rows;

    public CaseOuter() {
    }

    public int getPageCount() {
        return PageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public List<CaseInfo> getRows() {
        return Rows;
    }
}
