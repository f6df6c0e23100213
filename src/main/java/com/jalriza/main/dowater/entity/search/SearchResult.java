/*
 * Collects the results of one local search into four slots filled through setters: the filter
 * text, the matched friends, the matched groups and the matched members per group. Getters return
 * the stored objects themselves, not copies, and each slot stays null until its setter is called.
 */
package com.jalriza.main.dowater.entity.search;

import com.jalriza.main.dowater.entity.chat.DWGroup;
import com.jalriza.main.dowater.entity.chat.DWGroupMember;
import com.jalriza.main.dowater.entity.chat.DWUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What a local search found: friends, groups and group members (keyed by group name).
 */
public class SearchResult {
    private String filterStr;
    private List<DWUser> filterFriendList;
    /**
     * Declared as ArrayList rather than List, so its setter accepts only an ArrayList and its
     * getter returns one.
     */
    private ArrayList<DWGroup> filterGroupNameList;
    private Map<String, List<DWGroupMember>> filterGroupMemberNameList;

    public SearchResult() {
    }

    public String getFilterStr() {
        return filterStr;
    }

    public void setFilterStr(String filterStr) {
        this.filterStr = filterStr;
    }

    public List<DWUser> getFilterFriendList() {
        return filterFriendList;
    }

    public void setFilterFriendList(List<DWUser> filterFriendList) {
        this.filterFriendList = filterFriendList;
    }

    public ArrayList<DWGroup> getFilterGroupNameList() {
        return filterGroupNameList;
    }

    public void setFilterGroupNameList(ArrayList<DWGroup> filterGroupNameList) {
        this.filterGroupNameList = filterGroupNameList;
    }

    public Map<String, List<DWGroupMember>> getFilterGroupMemberNameList() {
        return filterGroupMemberNameList;
    }

    public void setFilterGroupMemberNameList(Map<String, List<DWGroupMember>> filterGroupMemberNameList) {
        this.filterGroupMemberNameList = filterGroupMemberNameList;
    }
}
