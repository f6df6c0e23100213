/*
 * Wraps one page of projects: Total next to the page count, index and size, plus the Project rows.
 * Every number is an int that reads 0 until filled, and only getters are shown.
 */
package com.jalriza.main.dowater.entity.projectlist;

import java.util.List;

/**
 * One page of Project rows.
 */
public class ProjectInfoOuter {
    private int Total;
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    private List<Project> Rows;

    public ProjectInfoOuter() {
    }

    public int getTotal() {
        return Total;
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

    public List<Project> getRows() {
        return Rows;
    }
}
