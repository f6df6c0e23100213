/*
 * Stand-in for RongCloud CallLib 2.x's CallSTerminateMessage: the summary a call leaves in its
 * conversation ("stub:CallSummary").
 */
package io.rong.calllib.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.calllib.RongCallCommon;
import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ended call: its media type, direction ("MO" for the caller), why it ended and an extra (the
 * duration text), encoded as JSON with the keys mediaType, direction, reason and extra (enum names).
 */
@MessageTag(value = "stub:CallSummary", flag = MessageTag.ISCOUNTED)
public class CallSTerminateMessage extends MessageContent {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private RongCallCommon.CallMediaType mediaType;
    private String direction;
    private RongCallCommon.CallDisconnectedReason reason;
    private String extra;

    public CallSTerminateMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, UTF8));
            String media = json.optString("mediaType", null);
            mediaType = media == null ? null : RongCallCommon.CallMediaType.valueOf(media);
            direction = json.optString("direction", null);
            String why = json.optString("reason", null);
            reason = why == null ? null : RongCallCommon.CallDisconnectedReason.valueOf(why);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public CallSTerminateMessage(Parcel in) {
        String media = ParcelUtils.readFromParcel(in);
        mediaType = media == null ? null : RongCallCommon.CallMediaType.valueOf(media);
        direction = ParcelUtils.readFromParcel(in);
        String why = ParcelUtils.readFromParcel(in);
        reason = why == null ? null : RongCallCommon.CallDisconnectedReason.valueOf(why);
        extra = ParcelUtils.readFromParcel(in);
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public String getDirection() {
        return direction;
    }

    public RongCallCommon.CallDisconnectedReason getReason() {
        return reason;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] encode() {
        try {
            return new JSONObject().put("mediaType", mediaType == null ? null : mediaType.name())
                    .put("direction", direction).put("reason", reason == null ? null : reason.name())
                    .put("extra", extra).toString().getBytes(UTF8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, mediaType == null ? null : mediaType.name());
        ParcelUtils.writeToParcel(dest, direction);
        ParcelUtils.writeToParcel(dest, reason == null ? null : reason.name());
        ParcelUtils.writeToParcel(dest, extra);
    }

    public static final Parcelable.Creator<CallSTerminateMessage> CREATOR = new Parcelable.Creator<CallSTerminateMessage>() {
        @Override
        public CallSTerminateMessage createFromParcel(Parcel source) {
            return new CallSTerminateMessage(source);
        }

        @Override
        public CallSTerminateMessage[] newArray(int size) {
            return new CallSTerminateMessage[size];
        }
    };
}
