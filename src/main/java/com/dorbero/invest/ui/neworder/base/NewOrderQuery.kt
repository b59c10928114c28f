/*
 * Holds the fields of one order being built and makes them Parcelable, so the whole query can
 * travel through an Android Parcel. writeToParcel writes each constructor property in declaration
 * order, and the Parcel constructor reads them back in that same order, so the two lists must
 * change together whenever a property is added, removed or moved. The available list goes into the
 * parcel as a count followed by longs. notification is not written, so it comes back empty after a
 * round trip.
 */
package com.dorbero.invest.ui.neworder.base

import android.os.Parcel
import android.os.Parcelable

class NewOrderQuery(
    var ccode: String = "",
    var scode: String = "",
    var ucode: String = "",
    var account: String = "",
    var accountName: String = "",
    var name: String = "",
    var type: String = "",
    var price: String = "",
    var profit: String = "",
    var quantity: Int = 0,
    var lotSize: Int = 0,
    var available: List<Number> = listOf(0L, 0L),
    var sum: String = "",
    var commission: String = "",
    var amount: Double = 0.0,
    var total: String = "",
    val numberPlacementOrder: String = "",
    var offset: String = "0",
    var spread: String = "0",
    var priceDecimals: Int = 0,
    var quantityDecimals: Int = 0,
    var marketType: Int = 0,
    var editablePrice: String = "",
    var stopLimit: String = "", // Стоп-лимит
    var activationPrice: String = "",// Цена активации
    var isBuy: Boolean = false,
    var isMarket: Boolean = false,
    val qtyValue: String = "Q",
    var lowerBound: Double = 0.0,
    var upperBound: Double = 0.0,
    var reOffer: String = "N"
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them. Every string read uses !!, so a
     * parcel holding a null string in any of those slots throws here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        kotlin.run {
            // This count is the prefix written by writeToParcel. For example, size 2 reads the
            // next two longs and gives a two-element list.
            val size = parcel.readInt()
            ArrayList<Number>(size).apply {
                for (i in 0 until size) {
                    // Elements always come back as Long, whatever Number subtype was parcelled.
                    add(parcel.readLong())
                }
            }
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString()!!
    )

    /**
     * Set from the take-profit form's notification switch; not parcelled.
     */
    var notification: String = ""

    /**
     * Replaces the list reference as given, with no copy and no size check.
     */
    fun setAvailable(l: ArrayList<Number>) {
        available = l
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ccode)
        parcel.writeString(scode)
        parcel.writeString(ucode)
        parcel.writeString(account)
        parcel.writeString(accountName)
        parcel.writeString(name)
        parcel.writeString(type)
        parcel.writeString(price)
        parcel.writeString(profit)
        parcel.writeInt(quantity)
        parcel.writeInt(lotSize)
        // The size goes first so the reader knows how many longs follow. An empty list writes 0
        // and no elements.
        parcel.writeInt(available.size)
        available.forEach {
            // toLong drops any fraction, so a value of 1.5 is read back as 1L.
            parcel.writeLong(it.toLong())
        }
        parcel.writeString(sum)
        parcel.writeString(commission)
        parcel.writeDouble(amount)
        parcel.writeString(total)
        parcel.writeString(numberPlacementOrder)
        parcel.writeString(offset)
        parcel.writeString(spread)
        parcel.writeInt(priceDecimals)
        parcel.writeInt(quantityDecimals)
        parcel.writeInt(marketType)
        parcel.writeString(editablePrice)
        parcel.writeString(stopLimit)
        parcel.writeString(activationPrice)
        // Booleans are stored as 1 or 0. The reader treats any non-zero int as true.
        parcel.writeInt(if (isBuy) 1 else 0)
        parcel.writeInt(if (isMarket) 1 else 0)
        parcel.writeString(qtyValue)
        parcel.writeDouble(lowerBound)
        parcel.writeDouble(upperBound)
        parcel.writeString(reOffer)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android's Parcelable mechanism looks up the creator
     * by that name.
     */
    companion object CREATOR : Parcelable.Creator<NewOrderQuery> {
        override fun createFromParcel(parcel: Parcel): NewOrderQuery {
            return NewOrderQuery(parcel)
        }

        override fun newArray(size: Int): Array<NewOrderQuery?> {
            return arrayOfNulls(size)
        }
    }
}
