/*
 * Holds one check-box row of the instrument filter list. It inflates the content layout without
 * attaching it and exposes the binding for the adapter to fill. It fetches the bitmap service
 * lazily.
 */
package com.dorbero.invest.ui.portfolio.history.historyFilters.recycler

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.R
import com.dorbero.invest.di.services.BitmapStorage
import org.koin.core.context.GlobalContext
import android.view.ViewGroup
import unnamed.ContentBinding

class HFInstrumentItemViewHolder(
  inflater: LayoutInflater,
  view : ViewGroup
) : RecyclerView.ViewHolder(
  ContentBinding.bind(
    inflater.inflate(R.layout.content, view, false)
  ).root
) {

  companion object {
    internal const val TYPE = 0
  }

  val binding = ContentBinding.bind(itemView)
  /**
   * The service is fetched from Koin's global container on first access, so Koin must already be
   * started by then.
   */
  internal val bitmapStorage : BitmapStorage by lazy {
    GlobalContext.get().get<BitmapStorage>()
  }

  /**
   * A single-method callback that reports a string and the new checked state for a row.
   */
  fun interface HFInstrumentItemListener {
    fun onItemChecked(instrumentBase64: String ,isChecked: Boolean)
  }
}
