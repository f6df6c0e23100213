/*
 * Defines a chat message type that records a phone call between two numbers: the other party's
 * number, a direction string, a text, and the sender and receiver numbers. encode() and the byte[]
 * constructor turn it into and out of a UTF-8 JSON object for sending. writeToParcel, the Parcel
 * constructor and CREATOR pass it between Android components. The two Parcel paths must keep the
 * same five-field order. The text is forced to one fixed string on encode, on JSON decode and in
 * setContent, so only the five-argument and Parcel constructors can hold any other value.
 */
package com.jalriza.main.dowater.customize;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalriza.main.dowater.util.ExceptionReporter;

/**
 * 电话连线服务自定义消息
 * 消息体里面包含一点信息
 * phone:用户相对另一方电话号码
 * direction：方向
 * content：文字描述，固定为“电话直连已挂断”
 * sendPhone:发送者电话号码
 * receivePhone:接收者电话号码
 */
@MessageTag(value = "dowater:CallPhoneMessage", flag = 3)
public class CallPhoneMessage extends MessageContent {
    /**
     * Number of the other party as seen by the user; the click handler in the provider dials this
     * first whenever it is non-empty.
     */
    private String phone;
    /**
     * Direction string is carried as-is; the provider picks the bubble side from the framework's
     * message direction, not from this field.
     */
    private String direction;
    private String content;
    private String sendPhone;
    private String receivePhone;

    /**
     * Leaves every field null; encode() then leaves those keys out, because JSONObject.put with a
     * null value removes the key.
     */
    public CallPhoneMessage() {

    }

    public CallPhoneMessage(String phone, String direction, String content, String
            sendPhone, String receivePhone) {

        this.phone = phone;
        this.direction = direction;
        this.content = content;
        this.sendPhone = sendPhone;
        this.receivePhone = receivePhone;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getContent() {
        return content;
    }

    /**
     * The argument is ignored, so content always becomes the fixed hang-up text that encode() also
     * sends.
     */
    public void setContent(String content) {
        String mContent = "电话直连已挂断";
        this.content = mContent;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例
     */
    public static final Parcelable.Creator<CallPhoneMessage> CREATOR = new Parcelable.Creator<CallPhoneMessage>() {
        @Override
        public CallPhoneMessage createFromParcel(Parcel source) {
            return new CallPhoneMessage(source);
        }

        @Override
        public CallPhoneMessage[] newArray(int size) {
            return new CallPhoneMessage[size];
        }
    };

    /**
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     * 一般直接返回0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 将类的数据写入外部提供的 Parcel 中。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads values back by position, so this write order must match its
        // read order.
        ParcelUtils.writeToParcel(dest, phone);//相对另一方手机号码
        ParcelUtils.writeToParcel(dest, direction);//方向
        ParcelUtils.writeToParcel(dest, content);//消息内容
        ParcelUtils.writeToParcel(dest,sendPhone);//发送者手机号
        ParcelUtils.writeToParcel(dest,receivePhone);//接收者手机号
    }

    public CallPhoneMessage(Parcel in) {
        phone = ParcelUtils.readFromParcel(in);
        direction = ParcelUtils.readFromParcel(in);
        content = ParcelUtils.readFromParcel(in);
        sendPhone = ParcelUtils.readFromParcel(in);//发送者手机号
        receivePhone = ParcelUtils.readFromParcel(in);//接收者手机号
    }

    public CallPhoneMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.handleException(e);
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each has() guard means a missing key leaves the field null, instead of the empty
            // string optString would return.
            if (jsonObj.has("phone")) {
                phone = jsonObj.optString("phone");
            }
            if (jsonObj.has("direction")) {
                direction = jsonObj.optString("direction");
            }
            // The incoming content key is never read; content gets the fixed text whatever the
            // payload holds.
            String mContent = "电话直连已挂断";
            content = mContent;
            if (jsonObj.has("sendPhone")) {
                sendPhone = jsonObj.optString("sendPhone");
            }
            if (jsonObj.has("receivePhone")) {
                receivePhone = jsonObj.optString("receivePhone");
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw in this block, because has and opt calls
            // do not. Malformed input therefore leaves every field null, including content, and
            // the constructor does not throw.
            ExceptionReporter.handleException(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null field makes put drop the key, so the byte[] constructor's has() check leaves
            // that field null on the other side.
            jsonObj.put("phone", phone);
            jsonObj.put("direction", direction);
            jsonObj.put("content", "电话直连已挂断");
            jsonObj.put("sendPhone", sendPhone);
            jsonObj.put("receivePhone", receivePhone);
        } catch (JSONException e) {
            ExceptionReporter.handleException(e);
        }
        try {
            // null is returned only if UTF-8 encoding throws; a failed put above still falls
            // through and encodes whatever keys were added.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.handleException(e);
        }
        return null;
    }

    @Override
    public String toString() {
        return "CallPhoneMessage{" +
                "phone='" + phone + '\'' +
                ", direction='" + direction + '\'' +
                ", content='" + content + '\'' +
                ", sendPhone='" + sendPhone + '\'' +
                ", receivePhone='" + receivePhone + '\'' +
                '}';
    }
}
