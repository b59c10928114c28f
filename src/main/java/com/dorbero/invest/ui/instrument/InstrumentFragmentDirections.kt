/*
 * Builds the navigation directions that lead away from the instrument screen. Each nested data
 * class holds one action's arguments and reports its action id. It also packs those arguments into
 * a Bundle under fixed keys, which the receiving destination must read by the same names. The
 * companion object's factories are the usual entry points; they build these classes and fill some
 * values themselves, such as isFromSearch set to false for the self action and a null query and
 * type for the order-without-query case.
 */
package com.dorbero.invest.ui.instrument

import android.os.Bundle
import android.os.Parcelable
import com.dorbero.invest.R
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import java.io.File
import java.io.Serializable
import androidx.navigation.NavDirections

/**
 * Directions from the instrument destination.
 */
public class InstrumentFragmentDirections private constructor() {

  /**
   * Reopens the instrument screen for another ccode and scode pair; actionSelf always passes
   * isFromSearch false, so true only arises when the constructor is called directly.
   */
  public data class ActionInstrumentDestSelf(
    val ccode: String,
    val scode: String,
    val isFromSearch: Boolean,
  ) : NavDirections {
    /**
     * Computed getter: every read builds a new Bundle from the current properties, so edits to a
     * returned Bundle never reach later reads.
     */
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("ccode", this.ccode)
      result.putString("scode", this.scode)
      result.putBoolean("isFromSearch", this.isFromSearch)
      return result
    }

    /**
     * Declared in the class body rather than the constructor, so it takes no part in data-class
     * equality, copy or toString.
     */
    override val actionId: Int = R.id.action_instrumentDest_self
  }

  public data class ActionInstrumentDestToIdeaDetailsDest(
    val ideaId: String,
  ) : NavDirections {
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("ideaId", this.ideaId)
      return result
    }

    override val actionId: Int = R.id.action_instrumentDest_to_ideaDetailsDest
  }

  /**
   * isIIS defaults to false and no companion factory passes it, so through the factories it is
   * always false.
   */
  public data class ActionInstrumentDestToNewOrderDest(
    val operation: NewOrderOperation,
    val ccode: String,
    val scode: String,
    val isIIS: Boolean = false,
    val isPlacement: Boolean,
    val isPosOrder: Boolean,
    val offeringType: String,
    val newOrderQuery: NewOrderQuery?,
    val newOrderType: NewOrderType?,
  ) : NavDirections {
    override val arguments: Bundle
      get() {
      val result = Bundle()
      // The test is on the declared class, not the runtime value, so the branch is fixed per type;
      // a Kotlin enum is Serializable through java.lang.Enum and takes the second branch, while a
      // type that is neither makes every read of arguments throw.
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
      result.putBoolean("isPlacement", this.isPlacement)
      result.putBoolean("isPosOrder", this.isPosOrder)
      result.putString("offeringType", this.offeringType)
      // Unlike operation, a query type that is neither Parcelable nor Serializable is silently
      // left out instead of throwing; a null query is still stored under the key with a null
      // value.
      if (Parcelable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
        // This key is snake_case while the others are camelCase, so the reading side must use
        // exactly "new_order_query".
        result.putParcelable("new_order_query", this.newOrderQuery as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(NewOrderQuery::class.java)) {
        result.putSerializable("new_order_query", this.newOrderQuery as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(NewOrderType::class.java)) {
        result.putParcelable("newOrderType", this.newOrderType as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(NewOrderType::class.java)) {
        result.putSerializable("newOrderType", this.newOrderType as Serializable?)
      }
      return result
    }

    override val actionId: Int = R.id.action_instrumentDest_to_newOrderDest
  }

  /**
   * No companion factory builds this action, so callers use the constructor; rate and qty are
   * nullable strings stored as given.
   */
  public data class ActionInstrumentDestToNewOrderMoneyDest(
    val operation: NewOrderOperation,
    val ccode: String,
    val scode: String,
    val rate: String?,
    val qty: String?,
  ) : NavDirections {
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

    override val actionId: Int = R.id.action_instrumentDest_to_newOrderMoneyDest
  }

  public data class ActionInstrumentDestToOffersFragmentDest(
    val offerTitle: String,
    val offerLink: String,
    val accountLink: String,
  ) : NavDirections {
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("offerTitle", this.offerTitle)
      result.putString("offerLink", this.offerLink)
      result.putString("accountLink", this.accountLink)
      return result
    }

    override val actionId: Int = R.id.action_instrumentDest_to_offersFragmentDest
  }

  public data class ActionInstrumentDestToPdfDest(
    val `file`: File,
  ) : NavDirections {
    override val arguments: Bundle
      get() {
      val result = Bundle()
      // java.io.File implements Serializable but not Parcelable, so the file is always stored with
      // putSerializable and the throw branch is never reached.
      if (Parcelable::class.java.isAssignableFrom(File::class.java)) {
        result.putParcelable("file", this.`file` as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(File::class.java)) {
        result.putSerializable("file", this.`file` as Serializable)
      } else {
        throw UnsupportedOperationException(File::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override val actionId: Int = R.id.action_instrumentDest_to_pdfDest
  }

  /**
   * No companion factory creates this action; ucode travels as a third plain string beside ccode
   * and scode.
   */
  public data class ActionInstrumentDestToPositionInfoDest(
    val ccode: String,
    val scode: String,
    val ucode: String,
  ) : NavDirections {
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("ccode", this.ccode)
      result.putString("scode", this.scode)
      result.putString("ucode", this.ucode)
      return result
    }

    override val actionId: Int = R.id.action_instrumentDest_to_positionInfoDest
  }

  public data class ActionInstrumentDestToReviewNewsFragment(
    val newsId: String,
  ) : NavDirections {
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("newsId", this.newsId)
      return result
    }

    override val actionId: Int = R.id.action_instrumentDest_to_review_news_fragment
  }

  /**
   * Each factory returns the NavDirections interface, so callers can hand the result to navigation
   * but need a cast to read its fields.
   */
  companion object {
    public fun actionSelf(
      ccode: String,
      scode: String,
    ): NavDirections = ActionInstrumentDestSelf(ccode, scode, false)

    public fun actionToIdeaDetails(ideaId: String): NavDirections =
        ActionInstrumentDestToIdeaDetailsDest(ideaId)

    public fun actionToNewOrder(
      operation: NewOrderOperation,
      ccode: String,
      scode: String,
      isPlacement: Boolean,
      isPosOrder: Boolean,
      offeringType: String,
      newOrderQuery: NewOrderQuery?,
      newOrderType: NewOrderType?,
    ): NavDirections = ActionInstrumentDestToNewOrderDest(
      operation, ccode, scode, isPlacement = isPlacement, isPosOrder = isPosOrder,
      offeringType = offeringType, newOrderQuery = newOrderQuery, newOrderType = newOrderType)

    /**
     * Delegates to actionToNewOrder with newOrderQuery and newOrderType set to null, so when those
     * types are Parcelable or Serializable both keys are written with null values.
     */
    public fun actionToNewOrderWithoutQuery(
      operation: NewOrderOperation,
      ccode: String,
      scode: String,
      isPlacement: Boolean,
      isPosOrder: Boolean,
      offeringType: String,
    ): NavDirections = actionToNewOrder(operation, ccode, scode, isPlacement = isPlacement,
      isPosOrder = isPosOrder, offeringType = offeringType, newOrderQuery = null, newOrderType =
      null)

    public fun actionToOffers(
      offerTitle: String,
      offerLink: String,
      accountLink: String,
    ): NavDirections = ActionInstrumentDestToOffersFragmentDest(offerTitle, offerLink,
        accountLink)

    public fun actionToReviewNews(newsId: String): NavDirections =
        ActionInstrumentDestToReviewNewsFragment(newsId)

    public fun actionInstrumentDestToPdfDest(file: File): NavDirections = ActionInstrumentDestToPdfDest(file)
  }
}
