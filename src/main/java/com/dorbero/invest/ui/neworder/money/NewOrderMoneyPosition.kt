/*
 * Holds one money order position and moves it between screens as a Parcelable. writeToParcel
 * writes the 22 fields in a fixed sequence, and CREATOR.createFromParcel reads them back
 * positionally in that same sequence. Adding, removing or reordering a field therefore has to be
 * done identically in both places, or every later value will be read from the wrong offset. The
 * nested NewOrderType is written inline through its own writeToParcel, without a class header.
 */
package com.dorbero.invest.ui.neworder.money

import android.os.Parcel
import android.os.Parcelable
import com.dorbero.invest.ui.neworder.NewOrderType

class NewOrderMoneyPosition(
  val ccode: String,
  val scode: String,
  val ucode: String,
  val account: String,
  val currency: String,
  val amount: Double,
  val rate: Double,
  val scale: Int,
  val name: String,
  val volume: Double,
  val limit: Double,
  val balance: Double,
  val limitCurrencySymbol: String,
  val startTime: Long,
  val endTime: Long,
  val buySell: String,
  val sum1: String,
  val sum2: String,
  val commission: String,
  val commissionCurrencySimbol: String,
  val id: Long,
  val orderType: NewOrderType
) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(ccode)
    out.writeString(scode)
    out.writeString(ucode)
    out.writeString(account)
    out.writeString(currency)
    out.writeDouble(amount)
    out.writeDouble(rate)
    out.writeInt(scale)
    out.writeString(name)
    out.writeDouble(volume)
    out.writeDouble(limit)
    out.writeDouble(balance)
    out.writeString(limitCurrencySymbol)
    out.writeLong(startTime)
    out.writeLong(endTime)
    out.writeString(buySell)
    out.writeString(sum1)
    out.writeString(sum2)
    out.writeString(commission)
    out.writeString(commissionCurrencySimbol)
    out.writeLong(id)
    // orderType is written last and inline, so it must be read last with NewOrderType.CREATOR
    // rather than with readParcelable.
    orderType.writeToParcel(out, flags)
  }

  companion object CREATOR : Parcelable.Creator<NewOrderMoneyPosition> {
    /**
     * The reads must match the write order exactly. Every string field is non-null in Kotlin, so
     * writeString never stores null, and the !! only throws if the parcel is out of step with the
     * writer.
     */
    override fun createFromParcel(parcel: Parcel): NewOrderMoneyPosition =
        NewOrderMoneyPosition(parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readDouble(), parcel.readDouble(), parcel.readInt(),
            parcel.readString()!!, parcel.readDouble(), parcel.readDouble(),
            parcel.readDouble(), parcel.readString()!!, parcel.readLong(),
            parcel.readLong(), parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
            parcel.readLong(), NewOrderType.CREATOR.createFromParcel(parcel))

    /**
     * The array holds nulls until the framework fills it.
     */
    override fun newArray(size: Int): Array<NewOrderMoneyPosition?> = arrayOfNulls(size)
  }
}
