/*
 * Holds one header row of the instrument filter list, inflating the header layout unattached to
 * its parent so the adapter can set its text.
 */
package com.dorbero.invest.ui.portfolio.history.historyFilters.recycler

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import com.dorbero.invest.R
import android.view.ViewGroup
import unnamed.HeaderBinding

class HFInstrumentHeaderViewHolder(
  inflater: LayoutInflater,
  view : ViewGroup
) : RecyclerView.ViewHolder(
  inflater.inflate(R.layout.header, view, false)
) {
  val binding = HeaderBinding.bind(itemView)
}
