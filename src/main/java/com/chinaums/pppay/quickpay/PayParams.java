/*
 * Parcelable parameters for a payment call: order number, token, channel and signature.
 * writeToParcel and CREATOR must keep the same field order. Only the token has a getter; the other
 * fields can only be set. The payment flow sets only the token before handing the object to
 * PayResultNotifier.
 */
package com.chinaums.pppay.quickpay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayParams implements Parcelable {
    private String orderNo = null;
    private String token = null;
    private String channel;
    private String signature = null;

    public PayParams() {
    }

    public final String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(token);
        dest.writeString(channel);
        dest.writeString(signature);
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Uses the raw Creator type, so the PayParams return types are covariant overrides. Reading
     * goes through the setters in write order.
     */
    public static final Creator<PayParams> CREATOR = new Creator() {
        @Override
        public PayParams[] newArray(int size) {
            return new PayParams[size];
        }

        @Override
        public PayParams createFromParcel(Parcel in) {
            PayParams pp = new PayParams();
            pp.setOrderNo(in.readString());
            pp.setToken(in.readString());
            pp.setChannel(in.readString());
            pp.setSignature(in.readString());
            return pp;
        }
    };

    public final void setSignature(String signature) {
        this.signature = signature;
    }
}
