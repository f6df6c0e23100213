/*
 * Wraps one page of favorites: the total count, page count, page index, page size, and a Rows list
 * of Collection. Parcelling writes the four ints and then the list. The constructor reads them
 * back in the same order and rebuilds each row with Collection.CREATOR.
 */
package com.jalriza.main.dowater.entity.collect;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 收藏外层
 */
public class CollectionOuter implements Parcelable {
    private int Total;
    private int PageCount;
    private int PageIndex;
    private int PageSize;
    /**
     * May be null; the parcel methods and toString all accept a null list.
     */
    private List<Collection> Rows;

    public CollectionOuter() { }

    public CollectionOuter(int total, int pageCount, int pageIndex, int pageSize, List<Collection> rows) {
        this.Total = total;
        this.PageCount = pageCount;
        this.PageIndex = pageIndex;
        this.PageSize = pageSize;
        this.Rows = rows;
    }

    public int getTotal() { return Total; }
    public void setTotal(int total) { this.Total = total; }

    public int getPageCount() { return PageCount; }
    public void setPageCount(int pageCount) { this.PageCount = pageCount; }

    public int getPageIndex() { return PageIndex; }
    public void setPageIndex(int pageIndex) { this.PageIndex = pageIndex; }

    public int getPageSize() { return PageSize; }
    public void setPageSize(int pageSize) { this.PageSize = pageSize; }

    public List<Collection> getRows() { return Rows; }
    public void setRows(List<Collection> rows) { this.Rows = rows; }

    @Override
    public String toString() {
        // Printing Rows calls each Collection's toString, so the output grows with the page size.
        return "CollectionOuter{" +
                "Total=" + Total +
                ", PageCount=" + PageCount +
                ", PageIndex=" + PageIndex +
                ", PageSize=" + PageSize +
                ", Rows=" + Rows +
                '}';
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Total);
        dest.writeInt(this.PageCount);
        dest.writeInt(this.PageIndex);
        dest.writeInt(this.PageSize);
        // writeTypedList writes the list size and then each element through its own writeToParcel.
        // A null list is written as size -1.
        dest.writeTypedList(this.Rows);
    }

    protected CollectionOuter(Parcel in) {
        this.Total = in.readInt();
        this.PageCount = in.readInt();
        this.PageIndex = in.readInt();
        this.PageSize = in.readInt();
        // createTypedArrayList returns null for size -1 and otherwise builds a list of that size
        // with Collection.CREATOR. The element layout must therefore match
        // Collection.writeToParcel.
        this.Rows = in.createTypedArrayList(Collection.CREATOR);
    }

    /**
     * The static CREATOR field that Android reads to rebuild pages and arrays of them.
     */
    public static final Creator<CollectionOuter> CREATOR = new Creator<CollectionOuter>() {
        @Override
        public CollectionOuter createFromParcel(Parcel source) { return new CollectionOuter(source); }

        @Override
        public CollectionOuter[] newArray(int size) { return new CollectionOuter[size]; }
    };
}
