/*
 * A private function object that fetches BitmapStorage from Koin's global container on each call.
 */
package com.dorbero.invest.ui.portfolio.history.recycler.adapter

import com.dorbero.invest.di.services.BitmapStorage
import org.koin.core.context.GlobalContext

private object NestedHistoryBitmapStorage : () -> BitmapStorage {

  override fun invoke(): BitmapStorage {
    return GlobalContext.get().get()
  }
}
