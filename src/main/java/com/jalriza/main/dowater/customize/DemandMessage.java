/*
 * Defines a chat message type carrying a demand entry: id, title, an integer number, province,
 * city and picture URL. encode() writes it as a UTF-8 JSON object, and the byte[] constructor
 * decodes it key by key. writeToParcel, the Parcel constructor and CREATOR carry it between
 * Android components, and both Parcel paths rely on the same six-field order with no as an int in
 * third place. Null string fields drop out of the JSON and come back null, while no is always sent
 * and defaults to 0.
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

@MessageTag(value = "dowater:demandmessage", flag = 3)
public class DemandMessage extends MessageContent {

    private String Id;
    private String title;
    /**
     * A primitive, so an instance decoded from JSON without a no key holds 0.
     */
    private int no;
    private String province;
    private String city;
    private String demandPictureUrl;

    /**
     * There is no empty constructor, so instances come only from this one or from the Parcel and
     * byte[] constructors.
     */
    public DemandMessage(String id, String title, int no, String province, String city, String demandPictureUrl) {
        Id = id;
        this.title = title;
        this.no = no;
        this.province = province;
        this.city = city;
        this.demandPictureUrl = demandPictureUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDemandPictureUrl() {
        return demandPictureUrl;
    }

    public void setDemandPictureUrl(String demandPictureUrl) {
        this.demandPictureUrl = demandPictureUrl;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例
     */
    public static final Parcelable.Creator<DemandMessage> CREATOR = new Parcelable.Creator<DemandMessage>() {
        @Override
        public DemandMessage createFromParcel(Parcel source) {
            return new DemandMessage(source);
        }

        @Override
        public DemandMessage[] newArray(int size) {
            return new DemandMessage[size];
        }
    };

    /**
     * describeContents()，描述了包含在 Parcelable 对象排列信息中的特殊对象的类型。
     * 一般直接返回0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeToParcel()，将类的数据写入外部提供的 Parcel 中。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, Id);//id
        ParcelUtils.writeToParcel(dest, title);//标题
        // Read back in the Parcel constructor with in.readInt(), so this slot and that read must
        // stay in the same position.
        ParcelUtils.writeToParcel(dest, no);//编号
        ParcelUtils.writeToParcel(dest, province);//省份
        ParcelUtils.writeToParcel(dest, city);//城市
        ParcelUtils.writeToParcel(dest, demandPictureUrl);//需求图片地址
    }

    public DemandMessage(Parcel in){
        Id = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        no = in.readInt();
        province = ParcelUtils.readFromParcel(in);
        city = ParcelUtils.readFromParcel(in);
        demandPictureUrl = ParcelUtils.readFromParcel(in);
    }

    /**
     * Each has() check keeps absent keys at null or 0. optInt("no") turns a numeric string such as
     * "7" into 7 and anything non-numeric into 0.
     */
    public DemandMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.handleException(e);
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if(jsonObj.has("Id")){
                Id = jsonObj.optString("Id");
            }
            if(jsonObj.has("title")){
                title = jsonObj.optString("title");
            }
            if (jsonObj.has("no")){
                no = jsonObj.optInt("no");
            }
            if(jsonObj.has("province")){
                province = jsonObj.optString("province");
            }
            if(jsonObj.has("city")){
                city = jsonObj.optString("city");
            }
            if(jsonObj.has("demandPictureUrl")){
                demandPictureUrl = jsonObj.optString("demandPictureUrl");
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw in this block, so malformed input leaves
            // all fields unset instead of failing the message.
            ExceptionReporter.handleException(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("Id",Id);
            jsonObj.put("title",title);
            // Written even when it is 0, so the receiver always finds the key.
            jsonObj.put("no",no);
            jsonObj.put("province",province);
            jsonObj.put("city",city);
            jsonObj.put("demandPictureUrl",demandPictureUrl);
        } catch (JSONException e) {
            ExceptionReporter.handleException(e);
        }
        try {
            // Returns null only if UTF-8 encoding throws; a failed put above still lets the
            // partial object be encoded.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.handleException(e);
        }
        return null;
    }

}
