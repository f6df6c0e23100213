/*
 * Wraps a status string, a message and a payload of any type T, and can be passed through an
 * Android Parcel. Only the two strings make the Parcel round trip, so a Result rebuilt through
 * CREATOR comes back with a null payload.
 */
package com.jalriza.main.dowater.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

/**接口返回结果状态以及数据
 */
public class Result<T> implements Parcelable {

    private static final long serialVersionUID = 2L;

    private String Status;
    private String Message;
    private T Data;

    /**
     * Leaves every field null, for callers that fill it through the setters.
     */
    public Result() {
    }

    public Result(String status, String message, T data) {
        Status = status;
        Message = message;
        Data = data;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "Status='" + Status + '\'' +
                ", Message='" + Message + '\'' +
                ", DWUser=" + Data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Data is not written to the parcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Status);
        dest.writeString(this.Message);
    }

    /**
     * Reads Status before Message, the order writeToParcel writes them. Changing one side without
     * the other swaps the two values.
     */
    protected Result(Parcel in) {
        this.Status = in.readString();
        this.Message = in.readString();
    }

    /**
     * Raw type, so createFromParcel returns a Result with no payload type. newArray only sizes an
     * array of nulls.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel source) {
            return new Result(source);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
