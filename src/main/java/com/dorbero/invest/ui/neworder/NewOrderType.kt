/*
 * Lists the kinds of new order and lets them travel in a Bundle by their name.
 */
package com.dorbero.invest.ui.neworder

import android.os.Parcel
import android.os.Parcelable

enum class NewOrderType : Parcelable {
    LIMIT,
    MARKET,
    STOP_LIMIT,
    TAKE_PROFIT,
    AT_PRICE,
    AT_RATE;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<NewOrderType> {
        /**
         * Reads back the name written by writeToParcel; a missing or unknown name throws.
         */
        override fun createFromParcel(parcel: Parcel): NewOrderType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int): Array<NewOrderType?> = arrayOfNulls(size)
    }
}
