/*
 * Groups a list of FieldItem with a hello string and parcels them as a count, then each item, then
 * the string. createFromParcel reads the same layout back, so the two must change together.
 */
package com.dorbero.invest.ui.authorization.login

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

class FieldPassword(fields: ArrayList<FieldItem>, val hello: String) : Parcelable {
    /**
     * Keeps the reference to the constructor's ArrayList and exposes it as a read-only List type.
     */
    val fields: List<FieldItem> = fields

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FieldPassword) return false
        val that = other
        if (fields != that.fields) return false
        if (hello != that.hello) return false
        return true
    }

    override fun hashCode(): Int {
        var result = fields.hashCode()
        result = 31 * result + hello.hashCode()
        return result
    }

    override fun toString(): String {
        return "FieldPassword(fields=$fields, hello=$hello)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size prefix tells the reader how many nested items to decode. Each item writes its
        // own four strings inline, with no separate length.
        parcel.writeInt(fields.size)
        for (field in fields) {
            field.writeToParcel(parcel, flags)
        }
        parcel.writeString(hello)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FieldPassword> = object : Parcelable.Creator<FieldPassword> {

            override fun createFromParcel(parcel: Parcel): FieldPassword {
                val size = parcel.readInt()
                val list = ArrayList<FieldItem>(size)
                repeat(size) {
                    list.add(FieldItem.CREATOR.createFromParcel(parcel))
                }
                val hello = parcel.readString()
                // The !! on hello throws if the parcel held null at this position.
                return FieldPassword(list, hello!!)
            }

            override fun newArray(size: Int): Array<FieldPassword?> {
                return arrayOfNulls(size)
            }
        }
    }
}
