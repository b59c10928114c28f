/*
 * Shows a mixed list of String headers and HFInstrumentItem rows with check boxes. The element's
 * runtime type picks the view type, and that type picks both the holder class and the bind method.
 * Each row shows either a decoded bitmap or a letters-only text badge. The check box is rebound
 * with a fresh listener built from the shared itemListener.
 */
package com.dorbero.invest.ui.portfolio.history.historyFilters.recycler

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.solnerix.gpbkmmcore.services.operationHistory.HFInstrumentItem
import com.dorbero.invest.ui.portfolio.history.historyFilters.recycler.HFInstrumentItemViewHolder.HFInstrumentItemListener
import java.util.Locale
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import unnamed.FilterCheckListener
import unnamed.gone
import unnamed.visible

class HFInstrumentsSelectorAdapter(

  private val inflater: LayoutInflater,
  utils: HFInstrumentsSelectorDiffUtils

) : ListAdapter<Any, RecyclerView.ViewHolder>(utils) {

  /**
   * This is read at bind time, so a change reaches only rows bound after it.
   */
  internal var itemListener : HFInstrumentItemListener? = null

  /**
   * Any element that is neither String nor HFInstrumentItem maps to -1, which onCreateViewHolder
   * rejects with an exception.
   */
  override fun getItemViewType(position: Int): Int {
    return when (getItem(position)) {
      is String -> HEADER_TYPE
      is HFInstrumentItem -> ITEM_TYPE

      else -> -1
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i : Int) {

    // A view type other than header or item binds nothing.
    when (getItemViewType(i)) {
      HEADER_TYPE -> {
        bindHFHeaderViewHolder(
          holder as HFInstrumentHeaderViewHolder,
          position = i
        )
      }
      ITEM_TYPE -> {
        bindHFItemViewHolder(
          holder as HFInstrumentItemViewHolder,
          position = i,
          listener = itemListener
        )
      }
    }

  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType : Int) : RecyclerView.ViewHolder {
    return when (viewType) {
      HEADER_TYPE -> {
        HFInstrumentHeaderViewHolder(inflater, parent)
      }
      ITEM_TYPE -> {
        HFInstrumentItemViewHolder (inflater, parent)
      }
      else -> throw IllegalArgumentException("Unknown ViewHolder Type!")
    }
  }

  companion object {
    private const val HEADER_TYPE = 0
    private const val ITEM_TYPE = 1
  }

  internal fun bindHFHeaderViewHolder(holder: HFInstrumentHeaderViewHolder, position: Int) {

    holder.binding.text.text = getItem(position) as String
  }

  private fun bindHFItemViewHolder(
    itemHolder : HFInstrumentItemViewHolder,
    position: Int,
    listener : HFInstrumentItemListener?

  ) {

    val item = getItem(position) as HFInstrumentItem

    with(itemHolder.binding) {

      with(iconText) {

        val base64Image = item.image
        // When the image string gives no bitmap, the image is hidden and a text badge is shown
        // instead.
        itemHolder.bitmapStorage.toBitmap(base64Image)
          ?.let { bmp ->
            imageViewInstrument.visible(false)
            imageViewInstrument.setImageBitmap(bmp)
            textViewInstrumentText.gone(false)
          }
          ?: run {

            imageViewInstrument.gone(false)
            textViewInstrumentText.visible(false)

            // This keeps only Latin and basic Cyrillic capitals and digits. For example, "Acme
            // Corp. 2" becomes "ACME CORP. 2", then "ACMECORP2".
            val symbol = item.name.uppercase(Locale.getDefault())
              .replace(
                replacement = "",
                regex = "[^A-ZА-Я0-9]".toRegex()
              )

            textViewInstrumentText.text = symbol
          }
      }

      name.text = item.name
      code.text = item.scode.uppercase(Locale.getDefault())

      with(checkBox) {

        // The old listener is cleared first so that setting isChecked on a recycled view does not
        // fire a callback for the item it showed before.
        setOnCheckedChangeListener(null)
        isChecked = item.isChecked
        // The new listener is built for this item and the current itemListener, and it is attached
        // only after the state is set.
        setOnCheckedChangeListener(FilterCheckListener(1, item, listener))
      }
    }
  }
}
