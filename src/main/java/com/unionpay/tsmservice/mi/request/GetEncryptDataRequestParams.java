/*
 * Parcelable holder for the card number and encryption type sent with an encrypt-data request.
 * writeToParcel and CREATOR must keep the same order, string then int, or the reading side takes
 * the int from the string's bytes. An object that never had setType called is sent with type 0.
 */
package com.unionpay.tsmservice.mi.request;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * getEncryptData 的参数：待加密的卡号与加密类型。Parcel 顺序：pan、type。
 */
public class GetEncryptDataRequestParams implements Parcelable {
    private String pan;
    private int type;

    public GetEncryptDataRequestParams() {
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null pan is written as a null string and read back as null, not as empty text.
        dest.writeString(pan);
        dest.writeInt(type);
    }

    public static final Creator<GetEncryptDataRequestParams> CREATOR = new Creator<GetEncryptDataRequestParams>() {
        @Override
        public GetEncryptDataRequestParams createFromParcel(Parcel in) {
            GetEncryptDataRequestParams p = new GetEncryptDataRequestParams();
            p.pan = in.readString();
            p.type = in.readInt();
            return p;
        }

        @Override
        public GetEncryptDataRequestParams[] newArray(int size) {
            return new GetEncryptDataRequestParams[size];
        }
    };
}
