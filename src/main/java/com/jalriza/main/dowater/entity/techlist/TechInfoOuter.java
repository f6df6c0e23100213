/*
 * Carries one page of TechCompany results together with its paging figures: the total count, the
 * page count, the current page index and the page size. The values are stored exactly as passed
 * in. They are parceled as four ints followed by the typed company list, and
 * TechInfoOuterWithProcess nests the whole object through writeParcelable.
 */
package com.jalriza.main.dowater.entity.techlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TechInfoOuter implements Parcelable {
    private int Total;
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    private List<TechCompany> Rows;

    public TechInfoOuter() {
    }

    /**
     * No checks tie the numbers together. Nothing here makes Rows hold at most PageSize entries or
     * keeps PageIndex below PageCount, so callers must supply consistent values.
     */
    public TechInfoOuter(int total, int pageCount, int pageIndex, int pageSize, List<TechCompany> rows) {
        this.Total = total;
        this.PageCount = pageCount;
        this.PageIndex = pageIndex;
        this.PageSize = pageSize;
        this.Rows = rows;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        this.Total = total;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int pageCount) {
        this.PageCount = pageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.PageIndex = pageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        this.PageSize = pageSize;
    }

    public List<TechCompany> getRows() {
        return Rows;
    }

    public void setRows(List<TechCompany> rows) {
        this.Rows = rows;
    }

    @Override
    public String toString() {
        return "TechInfoOuter{" +
                "Total=" + Total +
                ", PageCount=" + PageCount +
                ", PageIndex=" + PageIndex +
                ", PageSize=" + PageSize +
                ", Rows=" + Rows +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A page with Total 25, PageCount 3, PageIndex 1 and PageSize 10 is written as the ints
        // 25, 3, 1, 10 in that order, followed by the rows. If the Parcel constructor read them in
        // any other order, PageCount could receive 25 and so on, with no error raised.
        dest.writeInt(this.Total);
        dest.writeInt(this.PageCount);
        dest.writeInt(this.PageIndex);
        dest.writeInt(this.PageSize);
        dest.writeTypedList(this.Rows);
    }

    protected TechInfoOuter(Parcel in) {
        this.Total = in.readInt();
        this.PageCount = in.readInt();
        this.PageIndex = in.readInt();
        this.PageSize = in.readInt();
        this.Rows = in.createTypedArrayList(TechCompany.CREATOR);
    }

    public static final Creator<TechInfoOuter> CREATOR = new Creator<TechInfoOuter>() {
        @Override
        public TechInfoOuter createFromParcel(Parcel source) {
            return new TechInfoOuter(source);
        }

        @Override
        public TechInfoOuter[] newArray(int size) {
            return new TechInfoOuter[size];
        }
    };
}
