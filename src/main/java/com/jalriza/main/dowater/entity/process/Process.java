/*
 * Describes one treatment-process filter choice as a display text and a value, and lets it travel
 * between Android components as a Parcelable: writeToParcel writes Process then ProcessName, and
 * the Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.jalriza.main.dowater.entity.process;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A treatment process filter: Process is the text shown, ProcessName the value sent
 * (null for all).
 */
public class Process implements Parcelable {
    private String Process;
    private String ProcessName;

    public Process() {
    }

    public Process(String process, String processName) {
        this.Process = process;
        this.ProcessName = processName;
    }

    public String getProcess() {
        return Process;
    }

    public String getProcessName() {
        return ProcessName;
    }

    @Override
    public String toString() {
        return "Process{" +
                "Process='" + Process + '\'' +
                ", ProcessName='" + ProcessName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Process);
        // Parcel.writeString accepts null and readString returns it as null, so the all-processes
        // entry keeps its null ProcessName after it is passed on.
        dest.writeString(this.ProcessName);
    }

    protected Process(Parcel in) {
        this.Process = in.readString();
        this.ProcessName = in.readString();
    }

    public static final Creator<Process> CREATOR = new Creator<Process>() {
        @Override
        public Process createFromParcel(Parcel source) {
            return new Process(source);
        }

        @Override
        public Process[] newArray(int size) {
            return new Process[size];
        }
    };
}
