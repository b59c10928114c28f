/*
 * Describes one held instrument position as a row in the InstrumentItemModel family and lets it be
 * passed through an Android Parcel. equals, hashCode and toString use only the twenty constructor
 * values. writeToParcel and the CREATOR companion also carry only those values, so the mutable
 * extras declared in the body come back at their defaults after a parcel round trip. writeToParcel
 * and createFromParcel must keep the same order, because a Parcel returns values by position.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import com.solnerix.gpbkmmcore.services.account.CurrencyType

class InstrumentItem(
    val ucode: String,
    val ccode: String,
    val scode: String,
    val accountName: String,
    val instrumentName: String,
    val instrumentType: Int,
    val balanceValue: Double,
    val balanceText: String,
    val qty: Int,
    val price: Double,
    val priceInPercent: Double,
    val quantityByPrice: String,
    val `yield`: String,
    val yieldInPercent: String,
    val image: Bitmap?,
    val currencyType: CurrencyType,
    val placementOrderNumber: String?,
    val firm: String,
    val trdAcc: String,
    val metalQtyAndAvg: String
) : InstrumentItemModel(), Parcelable {

    /**
     * These four are set after construction and are not part of equality, hashing, toString or the
     * parcel, so an instance rebuilt from a Parcel starts with false, false, an empty string and
     * an empty string.
     */
    var isChecked = false
    var isRestricted = false
    var hint: String = ""
    var blockedText: String = ""

    override fun hashCode(): Int {
        var result = ucode.hashCode()
        result = 31 * result + ccode.hashCode()
        result = 31 * result + scode.hashCode()
        result = 31 * result + accountName.hashCode()
        result = 31 * result + instrumentName.hashCode()
        // Int properties such as instrumentType and qty enter the hash as their own value, with no
        // hashCode call.
        result = 31 * result + instrumentType
        result = 31 * result + balanceValue.hashCode()
        result = 31 * result + balanceText.hashCode()
        result = 31 * result + qty
        result = 31 * result + price.hashCode()
        result = 31 * result + priceInPercent.hashCode()
        result = 31 * result + quantityByPrice.hashCode()
        result = 31 * result + `yield`.hashCode()
        result = 31 * result + yieldInPercent.hashCode()
        // The two nullable properties, image and placementOrderNumber, contribute 0 when null.
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + currencyType.hashCode()
        result = 31 * result + (placementOrderNumber?.hashCode() ?: 0)
        result = 31 * result + firm.hashCode()
        result = 31 * result + trdAcc.hashCode()
        result = 31 * result + metalQtyAndAvg.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InstrumentItem) return false
        if (ucode != other.ucode) return false
        if (ccode != other.ccode) return false
        if (scode != other.scode) return false
        if (accountName != other.accountName) return false
        if (instrumentName != other.instrumentName) return false
        if (instrumentType != other.instrumentType) return false
        // The Doubles are compared with compareTo, which follows Double.compare. Two NaN values
        // count as equal and 0.0 differs from -0.0, which is the same rule Double.hashCode uses,
        // so equals and hashCode agree.
        if (balanceValue.compareTo(other.balanceValue) != 0) return false
        if (balanceText != other.balanceText) return false
        if (qty != other.qty) return false
        if (price.compareTo(other.price) != 0) return false
        if (priceInPercent.compareTo(other.priceInPercent) != 0) return false
        if (quantityByPrice != other.quantityByPrice) return false
        if (`yield` != other.`yield`) return false
        if (yieldInPercent != other.yieldInPercent) return false
        if (image != other.image) return false
        if (currencyType != other.currencyType) return false
        if (placementOrderNumber != other.placementOrderNumber) return false
        if (firm != other.firm) return false
        if (trdAcc != other.trdAcc) return false
        if (metalQtyAndAvg != other.metalQtyAndAvg) return false

        return true
    }

    override fun toString(): String {
        return "InstrumentItem(ucode=$ucode, ccode=$ccode, scode=$scode, accountName=$accountName, instrumentName=$instrumentName, instrumentType=$instrumentType, balanceValue=$balanceValue, balanceText=$balanceText, qty=$qty, price=$price, priceInPercent=$priceInPercent, quantityByPrice=$quantityByPrice, yield=${`yield`}, yieldInPercent=$yieldInPercent, image=$image, currencyType=$currencyType, placementOrderNumber=$placementOrderNumber, firm=$firm, trdAcc=$trdAcc, metalQtyAndAvg=$metalQtyAndAvg)"
    }

    /**
     * Returns 0, flagging no special objects such as file descriptors in the parcelled content.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(ucode)
            writeString(ccode)
            writeString(scode)
            writeString(accountName)
            writeString(instrumentName)
            writeInt(instrumentType)
            writeDouble(balanceValue)
            writeString(balanceText)
            writeInt(qty)
            writeDouble(price)
            writeDouble(priceInPercent)
            writeString(quantityByPrice)
            writeString(`yield`)
            writeString(yieldInPercent)
            // Bitmap is itself Parcelable, so it is written as a nested parcelable, and null is
            // allowed.
            writeParcelable(image, flags)
            // The enum is written by name and read back with valueOf, so the reader's CurrencyType
            // must have a constant of that name or createFromParcel throws
            // IllegalArgumentException.
            writeString(currencyType.name)
            writeString(placementOrderNumber)
            writeString(firm)
            writeString(trdAcc)
            writeString(metalQtyAndAvg)
        }
    }

    /**
     * Naming the companion CREATOR exposes it to Java as the static CREATOR field that the
     * Parcelable contract needs for rebuilding instances.
     */
    companion object CREATOR : Parcelable.Creator<InstrumentItem> {
        /**
         * Reads in exactly the order writeToParcel wrote. Every String except placementOrderNumber
         * is asserted with !!, so a null in any other slot throws NullPointerException instead of
         * building the item.
         */
        override fun createFromParcel(parcel: Parcel): InstrumentItem {
            return InstrumentItem(
                ucode = parcel.readString()!!,
                ccode = parcel.readString()!!,
                scode = parcel.readString()!!,
                accountName = parcel.readString()!!,
                instrumentName = parcel.readString()!!,
                instrumentType = parcel.readInt(),
                balanceValue = parcel.readDouble(),
                balanceText = parcel.readString()!!,
                qty = parcel.readInt(),
                price = parcel.readDouble(),
                priceInPercent = parcel.readDouble(),
                quantityByPrice = parcel.readString()!!,
                `yield` = parcel.readString()!!,
                yieldInPercent = parcel.readString()!!,
                image = parcel.readParcelable(InstrumentItem::class.java.classLoader),
                currencyType = CurrencyType.valueOf(parcel.readString()!!),
                placementOrderNumber = parcel.readString(),
                firm = parcel.readString()!!,
                trdAcc = parcel.readString()!!,
                metalQtyAndAvg = parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<InstrumentItem?> {
            return arrayOfNulls(size)
        }
    }
}
