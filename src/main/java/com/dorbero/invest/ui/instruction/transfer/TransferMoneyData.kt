/*
 * Carries the six string fields of a money transfer between Android components by writing them
 * into a Parcel and rebuilding them through CREATOR. writeToParcel and createFromParcel must keep
 * the same field order, because Parcel values are read back by position, not by name.
 */
package com.dorbero.invest.ui.instruction.transfer

import android.os.Parcel
import android.os.Parcelable

class TransferMoneyData(
    val currency: String,
    val currencyName: String,
    val placeFrom: String,
    val placeTo: String,
    val ucode: String,
    val sum: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(currency)
        out.writeString(currencyName)
        out.writeString(placeFrom)
        out.writeString(placeTo)
        out.writeString(ucode)
        out.writeString(sum)
    }

    companion object CREATOR : Parcelable.Creator<TransferMoneyData> {
        override fun createFromParcel(parcel: Parcel): TransferMoneyData {
            // Reads the fields back in the order they were written: currency, currencyName,
            // placeFrom, placeTo, ucode, sum. A null string fails its !! and throws
            // NullPointerException.
            return TransferMoneyData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TransferMoneyData?> {
            return arrayOfNulls(size)
        }
    }
}
