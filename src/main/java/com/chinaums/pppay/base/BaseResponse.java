/*
 * Base class for incoming response messages. parse builds a subclass from JSON with Gson and keeps
 * the raw text. As a Parcelable, the object writes only its class name and that raw text, and the
 * other side rebuilds it by parsing again. Subclasses decide what counts as an error and which
 * code and message to report.
 */
package com.chinaums.pppay.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public abstract class BaseResponse implements Parcelable {

    public transient String json;

    // true when the response reports an error
    public abstract boolean hasError();

    public abstract String getCode();

    public abstract String getMessage();

    private static Gson gson = new Gson();

    public static <T extends BaseResponse> T parse(String json, Class<T> clazz) {
        BaseResponse response = gson.fromJson(json, clazz);
        // Keeps the source text so writeToParcel can send it on unchanged.
        response.json = json;
        return (T) response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name is written first and the JSON second. readFromParcel must read them back
        // in this same order.
        dest.writeString(this.getClass().getName());
        dest.writeString(this.json);
    }

    public static final Parcelable.Creator<BaseResponse> CREATOR = new Parcelable.Creator<BaseResponse>() {
        public final BaseResponse createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        private BaseResponse readFromParcel(Parcel in) {
            String clsName = in.readString();
            String json = in.readString();

            Class cls;
            try {
                // If the named class cannot be loaded, the creator returns null instead of a
                // response.
                cls = Class.forName(clsName);
            } catch (ClassNotFoundException e) {
                return null;
            }

            return BaseResponse.parse(json, cls);
        }

        public final BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };


}
