/*
 * Models one money position row in the InstrumentItemModel family, keeping the balance both as
 * display text and as a Double. equals, hashCode and toString use all eleven constructor
 * properties. The mutable note, which defaults to an empty string, is left out of all three, so
 * changing it never alters equality.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType

/**
 * Unlike InstrumentItem, image is held here as a String rather than a Bitmap, and the class is not
 * Parcelable.
 */
class MoneyInstrumentItem(
  val firmid: String,
  val accountName: String,
  val ucode: String,
  val valut: String,
  val type: MoneyPositionType,
  val name: String,
  val balance: String,
  val balanceValue: Double,
  val currencyType: CurrencyType,
  val image: String,
  val generated: Boolean,
) : InstrumentItemModel() {
  var note = ""

  override fun hashCode(): Int {
    var result = firmid.hashCode()
    result = 31 * result + accountName.hashCode()
    result = 31 * result + ucode.hashCode()
    result = 31 * result + valut.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + balance.hashCode()
    result = 31 * result + balanceValue.hashCode()
    result = 31 * result + currencyType.hashCode()
    result = 31 * result + image.hashCode()
    // The Boolean generated adds 1 or 0 to the hash.
    result = 31 * result + (if (generated) 1 else 0)
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MoneyInstrumentItem) return false

    if (firmid != other.firmid) return false
    if (accountName != other.accountName) return false
    if (ucode != other.ucode) return false
    if (valut != other.valut) return false
    if (type != other.type) return false
    if (name != other.name) return false
    if (balance != other.balance) return false
    // balanceValue uses compareTo to match Double.hashCode: NaN equals NaN, while 0.0 and -0.0
    // differ.
    if (balanceValue.compareTo(other.balanceValue) != 0) return false
    if (currencyType != other.currencyType) return false
    if (image != other.image) return false
    if (generated != other.generated) return false

    return true
  }

  override fun toString(): String {
    return "MoneyInstrumentItem(firmid=$firmid, accountName=$accountName, ucode=$ucode, valut=$valut, type=$type, name=$name, balance=$balance, balanceValue=$balanceValue, currencyType=$currencyType, image=$image, generated=$generated)"
  }
}
