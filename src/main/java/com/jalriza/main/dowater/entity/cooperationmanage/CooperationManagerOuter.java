/*
 * Wraps one page of the company's cooperation rows with the page count and index; unlike the other
 * page wrappers here, it has no page size field.
 */
package com.jalriza.main.dowater.entity.cooperationmanage;

import java.util.List;

/**
 * One page of CooperationManagerInfo rows.
 */
public class CooperationManagerOuter {
    private int PageCount;
    private int PageIndex;
    private List<CooperationManagerInfo> Rows;

    public CooperationManagerOuter() {
    }

    public int getPageCount() {
        return PageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public List<CooperationManagerInfo> getRows() {
        return Rows;
    }
}
