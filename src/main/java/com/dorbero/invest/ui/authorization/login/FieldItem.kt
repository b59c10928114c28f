/*
 * Describes one form field as four strings and makes it Parcelable so it can travel in a Bundle,
 * with value equality over all four strings. writeToParcel and CREATOR must keep the same order
 * (hint, label, name, regular), or the fields come back swapped.
 */
package com.dorbero.invest.ui.authorization.login

import android.os.Parcel
import android.os.Parcelable

class FieldItem(
    val fieldHint: String,
    val fieldLabel: String,
    val fieldName: String,
    val regular: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fieldHint)
        dest.writeString(fieldLabel)
        dest.writeString(fieldName)
        dest.writeString(regular)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FieldItem) return false
        val that = other
        if (fieldHint != that.fieldHint) return false
        if (fieldLabel != that.fieldLabel) return false
        if (fieldName != that.fieldName) return false
        if (regular != that.regular) return false
        return true
    }

    /**
     * Combines the same four fields that equals compares, with the usual multiplier of 31, so
     * equal items get equal hashes.
     */
    override fun hashCode(): Int {
        var result = fieldHint.hashCode()
        result = 31 * result + fieldLabel.hashCode()
        result = 31 * result + fieldName.hashCode()
        result = 31 * result + regular.hashCode()
        return result
    }

    override fun toString(): String {
        return "FieldItem(fieldHint=$fieldHint, fieldLabel=$fieldLabel, fieldName=$fieldName, regular=$regular)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FieldItem> = object : Parcelable.Creator<FieldItem> {

            override fun createFromParcel(parcel: Parcel): FieldItem {
                // Reads the strings back in the order they were written. A null string at any of
                // these positions makes the !! throw NullPointerException, for example after a
                // layout mismatch.
                return FieldItem(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FieldItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
