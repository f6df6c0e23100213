/*
 * Holds the company's employee list together with two counts, the maximum allowed and how many are
 * available; both counts are plain ints that read 0 until filled.
 */
package com.jalriza.main.dowater.entity.employeemanage;

import java.util.List;

/**
 * The company's employees and how many more it may add.
 */
public class EmployeeOuter {
    private int AllowMaxEmployeeCount;
    private int AvailableCount;
    private List<TechEmployee> Employees;

    public EmployeeOuter() {
    }

    public int getAllowMaxEmployeeCount() {
        return AllowMaxEmployeeCount;
    }

    public int getAvailableCount() {
        return AvailableCount;
    }

    public List<TechEmployee> getEmployees() {
        return Employees;
    }
}
