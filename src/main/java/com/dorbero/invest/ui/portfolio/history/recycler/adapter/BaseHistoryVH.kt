/*
 * Base for history row holders. A subclass binds a HistoryItem, and bitmapOf decodes an image
 * string through the BitmapStorage service, which is fetched lazily from Koin.
 */
package com.dorbero.invest.ui.portfolio.history.recycler.adapter

import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.dorbero.invest.di.services.BitmapStorage
import org.koin.core.context.GlobalContext

abstract class BaseHistoryVH(
  binding: ViewBinding
) : RecyclerView.ViewHolder(
  binding.root
) {

  abstract fun bind(item: HistoryItem)

  internal val bitmapStorage by lazy { GlobalContext.get().get<BitmapStorage>() }

  /**
   * This returns null whenever the storage gives no bitmap for the string.
   */
  fun String.bitmapOf(): Bitmap? = bitmapStorage.toBitmap(this)
}
