/*
 * Wraps one page of the company's own case list: page count, index and size plus the
 * CaseManagerDetails rows; the fields are only read here and stay null or zero until filled.
 */
package com.jalriza.main.dowater.entity.casemanager;

import java.util.List;

/**
 * One page of CaseManagerDetails rows.
 */
public class CaseManagerOuter {
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    private List<CaseManagerDetails> Rows;

    public CaseManagerOuter() {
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

    public List<CaseManagerDetails> getRows() {
        return Rows;
    }
}
