/*
 * Defines a chat message type carrying a case entry: id, title, an integer number, province, city,
 * picture URL, company name and company id. encode() turns the fields into a UTF-8 JSON object,
 * and the byte[] constructor restores them by key. writeToParcel, the Parcel constructor and
 * CREATOR carry it between Android components. The Parcel write and read must follow the same
 * eight-field order, with no as an int in third place.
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

@MessageTag(value = "dowater:casemessage", flag = 3)
public class CaseMessage extends MessageContent {

    private String Id;
    private String title;
    /**
     * A primitive int, so it defaults to 0 and always appears in encode() output, unlike the
     * string fields, which drop out when null.
     */
    private int no;
    private String province;
    private String city;
    private String casePicUrl;
    private String company;
    private String companyId;

    public CaseMessage(String id, String title, int no, String province, String city, String casePicUrl, String company, String companyId) {
        Id = id;
        this.title = title;
        this.no = no;
        this.province = province;
        this.city = city;
        this.casePicUrl = casePicUrl;
        this.company = company;
        this.companyId = companyId;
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

    public String getCasePicUrl() {
        return casePicUrl;
    }

    public void setCasePicUrl(String casePicUrl) {
        this.casePicUrl = casePicUrl;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }
    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例
     *
     */
    public static final Parcelable.Creator<CaseMessage> CREATOR = new Parcelable.Creator<CaseMessage>() {
        @Override
        public CaseMessage createFromParcel(Parcel source) {
            return new CaseMessage(source);
        }

        @Override
        public CaseMessage[] newArray(int size) {
            return new CaseMessage[size];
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
        // This third slot is read back with in.readInt() rather than ParcelUtils, so the write and
        // the read must stay at the same position.
        ParcelUtils.writeToParcel(dest, no);//编号
        ParcelUtils.writeToParcel(dest, province);//省份
        ParcelUtils.writeToParcel(dest, city);//城市
        ParcelUtils.writeToParcel(dest, casePicUrl);//案例图片地址
        ParcelUtils.writeToParcel(dest, company);//公司名称
        ParcelUtils.writeToParcel(dest, companyId);//公司Id
    }

    public CaseMessage(Parcel in){
        Id = ParcelUtils.readFromParcel(in);
        title = ParcelUtils.readFromParcel(in);
        no = in.readInt();
        province = ParcelUtils.readFromParcel(in);
        city = ParcelUtils.readFromParcel(in);
        casePicUrl = ParcelUtils.readFromParcel(in);
        company = ParcelUtils.readFromParcel(in);
        companyId = ParcelUtils.readFromParcel(in);
    }

    /**
     * A missing key leaves its field at null or 0. optInt also turns a numeric string into a
     * number and anything else into 0, so "no":"12" gives 12 and "no":"abc" gives 0.
     */
    public CaseMessage(byte[] data) {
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
            if(jsonObj.has("casePicUrl")){
                casePicUrl = jsonObj.optString("casePicUrl");
            }
            if(jsonObj.has("company")){
                company = jsonObj.optString("company");
            }
            if(jsonObj.has("companyId")){
                companyId = jsonObj.optString("companyId");
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw in this block, so malformed input leaves
            // every field at its default rather than failing the message.
            ExceptionReporter.handleException(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("Id",Id);
            jsonObj.put("title", title);
            // no is always written as a number, even when it is 0.
            jsonObj.put("no",no);
            jsonObj.put("province",province);
            jsonObj.put("city",city);
            jsonObj.put("casePicUrl",casePicUrl);
            jsonObj.put("company",company);
            jsonObj.put("companyId",companyId);
        } catch (JSONException e) {
            ExceptionReporter.handleException(e);
        }
        try {
            // null comes back only if UTF-8 encoding throws; a failed put above still lets the
            // partial object be encoded.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.handleException(e);
        }
        return null;
    }

}
