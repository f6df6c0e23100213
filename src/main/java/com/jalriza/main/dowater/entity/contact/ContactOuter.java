/*
 * Carries one page of contact results between Android components as a Parcel: the paging counts
 * plus the list of Contact rows on that page. writeToParcel writes the four int fields and then
 * the rows. The Parcel constructor reads them back in that same order, and CREATOR calls it on the
 * receiving side. Nothing checks that the counts agree with each other or with the size of Rows.
 */
package com.jalriza.main.dowater.entity.contact;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ContactOuter implements Parcelable {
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
    private List<Contact> Rows;


    public ContactOuter() {
    }

    /**
     * Keeps the caller's list reference itself, so later edits to that list show through getRows.
     */
    public ContactOuter(int total, int pageCount, int pageIndex, int pageSize, List<Contact> rows) {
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

    public List<Contact> getRows() {
        return Rows;
    }

    public void setRows(List<Contact> Rows) {
        this.Rows = Rows;
    }

    @Override
    public String toString() {
        return "ContactOuter{" +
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
        dest.writeInt(this.Total);
        dest.writeInt(this.PageCount);
        dest.writeInt(this.PageIndex);
        dest.writeInt(this.PageSize);
        // A typed list writes the element count and then each Contact's fields with no class name,
        // so the reader must know the element type; a null list is written as count -1.
        dest.writeTypedList(this.Rows);
    }

    protected ContactOuter(Parcel in) {
        this.Total = in.readInt();
        this.PageCount = in.readInt();
        this.PageIndex = in.readInt();
        this.PageSize = in.readInt();
        // Mirrors the typed-list write: each row is rebuilt by Contact.CREATOR, and a count of -1
        // gives back a null Rows rather than an empty list.
        this.Rows = in.createTypedArrayList(Contact.CREATOR);
    }

    public static final Parcelable.Creator<ContactOuter> CREATOR = new Parcelable.Creator<ContactOuter>() {
        @Override
        public ContactOuter createFromParcel(Parcel source) {
            return new ContactOuter(source);
        }

        @Override
        public ContactOuter[] newArray(int size) {
            return new ContactOuter[size];
        }
    };
}
