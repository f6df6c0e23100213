/*
 * Defines a chat message type carrying a card: an id, a company name, an image URL and a
 * description. encode() writes the four strings as a UTF-8 JSON object, and the byte[] constructor
 * reads them back key by key. writeToParcel, the Parcel constructor and CREATOR move it between
 * Android components, and both Parcel paths must keep the order Id, company, cardUrl, cardDesc.
 * There is no no-argument constructor, so instances come only from the four-argument, Parcel or
 * byte[] constructors.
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

@MessageTag(value = "dowater:cardmessage", flag = 3)
public class CardMessage extends MessageContent {

    /**
     * Its JSON key "Id", capital letter included, is shared by encode() and the byte[]
     * constructor, so the two must change together.
     */
    private String Id;
    private String company;
    private String cardUrl;
    private String cardDesc;

    public CardMessage(String id, String company, String cardUrl, String cardDesc) {
        Id = id;
        this.company = company;
        this.cardUrl = cardUrl;
        this.cardDesc = cardDesc;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public static final Parcelable.Creator<CardMessage> CREATOR = new Parcelable.Creator<CardMessage>() {
        @Override
        public CardMessage createFromParcel(Parcel source) {
            return new CardMessage(source);
        }

        @Override
        public CardMessage[] newArray(int size) {
            return new CardMessage[size];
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
        // The Parcel constructor reads in this exact sequence, so the positions here must match
        // it.
        ParcelUtils.writeToParcel(dest, Id);//id
        ParcelUtils.writeToParcel(dest, company);//公司
        ParcelUtils.writeToParcel(dest, cardUrl);//图片地址
        ParcelUtils.writeToParcel(dest, cardDesc);//图片描述
    }

    public CardMessage(Parcel in) {
        Id = ParcelUtils.readFromParcel(in);
        company = ParcelUtils.readFromParcel(in);
        cardUrl = ParcelUtils.readFromParcel(in);
        cardDesc = ParcelUtils.readFromParcel(in);
    }

    /**
     * Each key is read only when present, so a missing key leaves its field null rather than
     * optString's empty string. Malformed JSON is reported instead of thrown and leaves every
     * field null, since only the JSONObject constructor can throw.
     */
    public CardMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.handleException(e);
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("Id")) {
                Id = jsonObj.optString("Id");
            }
            if (jsonObj.has("company")) {
                company = jsonObj.optString("company");
            }
            if (jsonObj.has("cardUrl")) {
                cardUrl = jsonObj.optString("cardUrl");
            }
            if (jsonObj.has("cardDesc")) {
                cardDesc = jsonObj.optString("cardDesc");
            }
        } catch (JSONException e) {
            ExceptionReporter.handleException(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null field makes put remove the key, so it is absent from the output and decodes
            // back to null.
            jsonObj.put("Id", Id);
            jsonObj.put("company", company);
            jsonObj.put("cardUrl", cardUrl);
            jsonObj.put("cardDesc", cardDesc);
        } catch (JSONException e) {
            ExceptionReporter.handleException(e);
        }
        try {
            // null is returned only if UTF-8 encoding throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionReporter.handleException(e);
        }
        return null;
    }

    @Override
    public String toString() {
        return "CardMessage{" +
                "Id='" + Id + '\'' +
                "company ='" + company + '\'' +
                ", cardUrl='" + cardUrl + '\'' +
                ", cardDesc='" + cardDesc + '\'' +
                '}';
    }
}
