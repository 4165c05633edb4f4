/*
 * Lets a card's type, number, bank code, seed and expiry travel inside an Intent or Bundle.
 * writeToParcel writes the five strings and CREATOR reads them back, and both must use the same
 * order, because that order is the only format.
 */
package com.chinaums.pppay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardParcel implements Parcelable {
    public String cardType;
    public String cardNum;
    public String bankCode;
    public String seed;
    public String expDate;

    public static final Creator<CardParcel> CREATOR = new Creator<CardParcel>() {

        @Override
        public CardParcel[] newArray(final int size) {
            return new CardParcel[size];
        }

        @Override
        public CardParcel createFromParcel(final Parcel in) {
            CardParcel cp = new CardParcel();

            // Reads must match writeToParcel's order exactly. Swapping two lines would put values
            // into the wrong fields without any error.
            cp.cardType = in.readString();
            cp.cardNum = in.readString();
            cp.bankCode = in.readString();
            cp.seed = in.readString();
            cp.expDate = in.readString();

            return cp;
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(cardType);
        dest.writeString(cardNum);
        dest.writeString(bankCode);
        dest.writeString(seed);
        dest.writeString(expDate);
    }
}
