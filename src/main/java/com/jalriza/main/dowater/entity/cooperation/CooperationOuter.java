/*
 * Carries one page of cooperation summaries between Android components as a Parcel: the paging
 * counts plus a list of CooperationInfo rows. The four ints are written and read in a fixed order,
 * followed by the rows, which are written with writeList and read back into a new ArrayList. No
 * method checks that the counts match the size of Rows.
 */
package com.jalriza.main.dowater.entity.cooperation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CooperationOuter implements Parcelable{
    /**
     * Total : 18
     * PageCount : 2
     * PageIndex : 1
     * PageSize : 10
     * Rows :
     */

    private int Total;
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    /**
     * May be null when built by the no-argument constructor; after unparceling it is always a
     * fresh ArrayList, empty if nothing was written.
     */
    private List<CooperationInfo> Rows;

    public CooperationOuter() {
    }

    public CooperationOuter(int total, int pageCount, int pageIndex, int pageSize, List<CooperationInfo> rows) {
        Total = total;
        PageCount = pageCount;
        PageIndex = pageIndex;
        PageSize = pageSize;
        Rows = rows;
    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int PageCount) {
        this.PageCount = PageCount;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public List<CooperationInfo> getRows() {
        return Rows;
    }

    public void setRows(List<CooperationInfo> Rows) {
        this.Rows = Rows;
    }

    @Override
    public String toString() {
        return "CooperationOuter{" +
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
    public void writeToParcel( Parcel dest, int flags) {
        dest.writeInt(this.Total);
        dest.writeInt(this.PageCount);
        dest.writeInt(this.PageIndex);
        dest.writeInt(this.PageSize);
        // writeList stores each element through writeValue, which tags it with its type and, for a
        // Parcelable, also records its class name, so each element carries its own type marker.
        dest.writeList(this.Rows);
    }

    protected CooperationOuter(Parcel in) {
        this.Total = in.readInt();
        this.PageCount = in.readInt();
        this.PageIndex = in.readInt();
        this.PageSize = in.readInt();
        this.Rows = new ArrayList<>();
        // readList appends to the list created just above, using CooperationInfo's class loader to
        // resolve each recorded class name back to CooperationInfo and its CREATOR.
        in.readList(this.Rows, CooperationInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<CooperationOuter> CREATOR = new Parcelable.Creator<CooperationOuter>() {
        @Override
        public CooperationOuter createFromParcel(Parcel source) {
            return new CooperationOuter(source);
        }

        @Override
        public CooperationOuter[] newArray(int size) {
            return new CooperationOuter[size];
        }
    };
}
