/*
 * Builds the navigation actions that leave the portfolio screen. Each nested data class pairs a
 * fixed action id with its own fields, and it packs those fields into a new Bundle every time
 * `arguments` is read. The companion functions create these actions from their required values and
 * return them as plain NavDirections, so optional fields keep their defaults. Bundle keys are
 * fixed string literals, so renaming a field does not rename its key. One key, new_order_query,
 * differs from its field name.
 */
package com.dorbero.invest.ui.portfolio

import android.os.Bundle
import android.os.Parcelable
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import java.io.Serializable

/**
 * The constructor is private, so this class only acts as a namespace. Callers go through the
 * nested classes or the companion.
 */
class PortfolioFragmentDirections private constructor() {
  /**
   * Opens the margin screen. `ucode` is the only argument and may be left null.
   */
  data class ActionPortfolioDestToMarginFragment(
    /**
     * Клиентский код владельца позиции, для которого выбрано ПОВ
     */
    val ucode: String? = null
  ) : NavDirections {
    /**
     * `actionId` is declared in the body and not in the primary constructor. Data-class equals,
     * hashCode and copy therefore use only the argument fields.
     */
    override val actionId: Int = R.id.action_portfolioDest_to_marginFragment

    /**
     * Each read creates a fresh Bundle. A null `ucode` is still written under the key "ucode", as
     * a null value.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ucode", this.ucode)
        return result
      }
  }

  /**
   * For example, toInstrumentDest("A", "B") gives a Bundle of ccode=A, scode=B and
   * isFromSearch=false, because the companion never sets the flag.
   */
  data class ActionPortfolioDestToInstrumentDest(
    /**
     * Код ценной бумаги
     */
    val ccode: String,
    /**
     * Код счета ДЕПО (intCode) для которого запрашивается информации о ценной бумаге
     */
    val scode: String,
    val isFromSearch: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_portfolioDest_to_instrumentDest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ccode", this.ccode)
        result.putString("scode", this.scode)
        result.putBoolean("isFromSearch", this.isFromSearch)
        return result
      }
  }

  data class ActionPortfolioDestToNewOrderDest(
    val operation: NewOrderOperation,
    val ccode: String,
    /**
     * Код счета ДЕПО
     */
    val scode: String,
    val isIIS: Boolean,
    val isPlacement: Boolean = false,
    /**
     * Свободное размещение
     */
    val isPosOrder: Boolean = false,
    /**
     * Тип размещения
     */
    val offeringType: String = "",
    val newOrderQuery: NewOrderQuery? = null,
    val newOrderType: NewOrderType? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_portfolioDest_to_newOrderDest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The type check runs on the declared class, not on the value. An enum is Serializable, so
        // it takes the second branch. If neither interface fits, the exception is thrown only when
        // `arguments` is read, not when the action is built.
        if (Parcelable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
          result.putParcelable("operation", this.operation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
          result.putSerializable("operation", this.operation as Serializable)
        } else {
          throw UnsupportedOperationException(NewOrderOperation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("ccode", this.ccode)
        result.putString("scode", this.scode)
        result.putBoolean("isIIS", this.isIIS)
        // The labelled `this@ActionPortfolioDestToNewOrderDest` refers to the same receiver as
        // plain `this`.
        result.putBoolean("isPlacement", this@ActionPortfolioDestToNewOrderDest.isPlacement)
        result.putBoolean("isPosOrder", this@ActionPortfolioDestToNewOrderDest.isPosOrder)
        result.putString("offeringType", this@ActionPortfolioDestToNewOrderDest.offeringType)
        // The casts are nullable, so a null `newOrderQuery` is stored as a null value. This branch
        // has no else, so if the type fits neither interface the key is left out and nothing is
        // thrown, unlike for `operation`.
        if (Parcelable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
          result.putParcelable("new_order_query", this.newOrderQuery as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
          result.putSerializable("new_order_query", this.newOrderQuery as
              Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(NewOrderType::class.java)) {
          result.putParcelable("newOrderType", this.newOrderType as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NewOrderType::class.java)) {
          result.putSerializable("newOrderType", this.newOrderType as Serializable?)
        }
        return result
      }
  }

  /**
   * `rate` and `qty` travel as strings and default to null. `toNewOrderMoneyDest` never sets them,
   * so both keys are present with null values.
   */
  data class ActionPortfolioDestToNewOrderMoneyDest(
    val operation: NewOrderOperation,
    val ccode: String,
    val scode: String,
    val rate: String? = null,
    val qty: String? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_portfolioDest_to_newOrderMoneyDest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
          result.putParcelable("operation", this.operation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NewOrderOperation::class.java)) {
          result.putSerializable("operation", this.operation as Serializable)
        } else {
          throw UnsupportedOperationException(NewOrderOperation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("ccode", this.ccode)
        result.putString("scode", this.scode)
        result.putString("rate", this.rate)
        result.putString("qty", this.qty)
        return result
      }
  }

  /**
   * Only `ucode` is required here. `ccode` and `scode` may be null and are written as null values.
   */
  data class ActionPortfolioDestToPositionInfoDest(
    val ccode: String?,
    val scode: String?,
    /**
     * Клиентский код владельца позиции
     */
    val ucode: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_portfolioDest_to_positionInfoDest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ccode", this.ccode)
        result.putString("scode", this.scode)
        result.putString("ucode", this.ucode)
        return result
      }
  }

  /**
   * `ucode` has a default but comes before required parameters. A positional call must still pass
   * it, which `toTransferMoneyFragment` does.
   */
  data class ActionPortfolioDestToTransferMoneyFragment(
    /**
     * Клиентский код владельца позиции, для которого выбрано ПОВ
     */
    val ucode: String? = null,
    /**
     * Валюта денежной позиции, между позициями которой происходит перемещение
     */
    val currency: String,
    /**
     * Позиция денежных средств, с которой необходимо списать
     */
    val moneyTypeFrom: MoneyPositionType,
    /**
     * Позиция денежных средств, на которую необходимо зачислить
     */
    val moneyTypeTo: MoneyPositionType
  ) : NavDirections {
    override val actionId: Int = R.id.action_portfolioDest_to_transferMoneyFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ucode", this.ucode)
        result.putString("currency", this.currency)
        // `moneyTypeFrom` and `moneyTypeTo` share the same type, so both checks give the same
        // result. If the type fits neither interface, the throw happens before `moneyTypeTo` is
        // written.
        if (Parcelable::class.java.isAssignableFrom(MoneyPositionType::class.java)) {
          result.putParcelable("moneyTypeFrom", this.moneyTypeFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MoneyPositionType::class.java)) {
          result.putSerializable("moneyTypeFrom", this.moneyTypeFrom as Serializable)
        } else {
          throw UnsupportedOperationException(MoneyPositionType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(MoneyPositionType::class.java)) {
          result.putParcelable("moneyTypeTo", this.moneyTypeTo as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MoneyPositionType::class.java)) {
          result.putSerializable("moneyTypeTo", this.moneyTypeTo as Serializable)
        } else {
          throw UnsupportedOperationException(MoneyPositionType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Unlike the transfer action, `moneyType` here is a plain String and not a MoneyPositionType, so
   * it goes in with putString.
   */
  data class ActionPortfolioDestToWithdrawalMoneyFragment(
    /**
     * Клиентский код владельца позиции, для которого выбрано ПОВ
     */
    val ucode: String? = null,
    /**
     * Валюта денежной позиции, с которой необходимо осуществить списание
     */
    val currency: String,
    /**
     * Код типа денежных средств
     */
    val moneyType: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_portfolioDest_to_withdrawalMoneyFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ucode", this.ucode)
        result.putString("currency", this.currency)
        result.putString("moneyType", this.moneyType)
        return result
      }
  }

  /**
   * Each factory returns the NavDirections interface and takes only the fields it passes on. Any
   * parameter it omits keeps the data class default.
   */
  companion object {
    /**
     * This action carries no fields. ActionOnlyNavDirections supplies just the id and an empty
     * argument Bundle.
     */
    fun actionNavPortfolioToNavOrderHistory(): NavDirections =
        ActionOnlyNavDirections(R.id.action_nav_portfolio_to_nav_order_history)

    /**
     * `isFromSearch` is not accepted here, so it stays false.
     */
    fun toInstrumentDest(ccode: String, scode: String): NavDirections =
        ActionPortfolioDestToInstrumentDest(ccode, scode)

    /**
     * Only the four required values are passed. `isPlacement` and `isPosOrder` stay false,
     * `offeringType` keeps its default, and `newOrderQuery` and `newOrderType` stay null. To set
     * any of them, construct the data class directly.
     */
    fun toNewOrderDest(
      operation: NewOrderOperation,
      ccode: String,
      scode: String,
      isIIS: Boolean
    ): NavDirections = ActionPortfolioDestToNewOrderDest(operation, ccode, scode, isIIS)

    fun toNewOrderMoneyDest(
      operation: NewOrderOperation,
      ccode: String,
      scode: String
    ): NavDirections = ActionPortfolioDestToNewOrderMoneyDest(operation, ccode, scode)

    fun toPositionInfoDest(
      ccode: String?,
      scode: String?,
      ucode: String
    ): NavDirections = ActionPortfolioDestToPositionInfoDest(ccode, scode, ucode)

    fun toTransferMoneyFragment(
      ucode: String?,
      currency: String,
      moneyTypeFrom: MoneyPositionType,
      moneyTypeTo: MoneyPositionType
    ): NavDirections = ActionPortfolioDestToTransferMoneyFragment(ucode, currency,
        moneyTypeFrom, moneyTypeTo)

    fun toWithdrawalMoneyFragment(
      ucode: String?,
      currency: String,
      moneyType: String
    ): NavDirections = ActionPortfolioDestToWithdrawalMoneyFragment(ucode, currency, moneyType)
  }
}
