/*
 * Stand-in for RongCloud IMLib 2.x's ParcelUtils: writes and reads message fields to and from a
 * Parcel.
 */
package io.rong.common;

import android.os.Parcel;

/**
 * Symmetric Parcel helpers. An Integer is written as a plain int, so it can be read back with
 * {@link Parcel#readInt()}.
 */
public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static void writeToParcel(Parcel out, Integer value) {
        out.writeInt(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
