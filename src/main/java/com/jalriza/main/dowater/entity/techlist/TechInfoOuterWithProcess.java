/*
 * Bundles a list of Process entries with a TechInfoOuter page of companies so that both can be
 * passed as one Parcelable. The process list is written with writeTypedList and read back through
 * Process.CREATOR. The page result goes through writeParcelable and readParcelable, which store
 * its class name and rebuild it from TechInfoOuter's CREATOR.
 */
package com.jalriza.main.dowater.entity.techlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalriza.main.dowater.entity.process.Process;

import java.util.List;

public class TechInfoOuterWithProcess implements Parcelable {
    private List<Process> Processes;
    private TechInfoOuter PageResult;

    public TechInfoOuterWithProcess() {
    }

    public TechInfoOuterWithProcess(List<Process> processes, TechInfoOuter pageResult) {
        Processes = processes;
        PageResult = pageResult;
    }

    public List<Process> getProcesses() {
        return Processes;
    }

    public void setProcesses(List<Process> processes) {
        Processes = processes;
    }

    public TechInfoOuter getPageResult() {
        return PageResult;
    }

    public void setPageResult(TechInfoOuter pageResult) {
        PageResult = pageResult;
    }

    @Override
    public String toString() {
        return "TechInfoOuterWithProcess{" +
                "Processes=" + Processes +
                ", PageResult=" + PageResult +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Processes must be written before PageResult because the Parcel constructor reads them in
        // that order. A null PageResult is written as a null marker and read back as null, and a
        // null process list likewise returns as null.
        dest.writeTypedList(this.Processes);
        dest.writeParcelable(this.PageResult, flags);
    }

    protected TechInfoOuterWithProcess(Parcel in) {
        this.Processes = in.createTypedArrayList(Process.CREATOR);
        this.PageResult = in.readParcelable(TechInfoOuter.class.getClassLoader());
    }

    public static final Creator<TechInfoOuterWithProcess> CREATOR = new Creator<TechInfoOuterWithProcess>() {
        @Override
        public TechInfoOuterWithProcess createFromParcel(Parcel source) {
            return new TechInfoOuterWithProcess(source);
        }

        @Override
        public TechInfoOuterWithProcess[] newArray(int size) {
            return new TechInfoOuterWithProcess[size];
        }
    };
}
