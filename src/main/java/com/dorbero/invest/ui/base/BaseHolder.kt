/*
 * Supplies a RecyclerView view holder base that subclasses extend with bind to show one item of
 * type T. It gathers the colors, text spans and arrow icons those subclasses share. Resource
 * colors are looked up lazily from the item view's context on first use, while currency colors and
 * icons are read once at construction from getters fetched from Koin.
 */
package com.dorbero.invest.ui.base

import android.graphics.drawable.Drawable
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.R
import com.dorbero.invest.di.services.colorgetter.IMainColorGetter
import com.dorbero.invest.di.services.drawablegetter.IMainDrawableGetter
import org.koin.core.component.KoinComponent

abstract class BaseHolder<T>(view: View) : RecyclerView.ViewHolder(view), KoinComponent {

    /**
     * Subclasses map one item onto itemView here; nothing in this base calls it.
     */
    abstract fun bind(item: T)

    /**
     * Declared before the eager fields below because Kotlin runs property initializers in order;
     * placed after them, the delegate would still be unset when they read it.
     */
    private val drawableGetter: IMainDrawableGetter by lazy { getKoin().get() }
    private val colorGetter: IMainColorGetter by lazy { getKoin().get() }

    /**
     * Lazy, so the lookup runs only if a subclass reads the color, and at most once per holder.
     */
    protected val black by lazy { ContextCompat.getColor(itemView.context, R.color.black) }
    protected val blackOpacity40 by lazy { ContextCompat.getColor(itemView.context, R.color.black_40) }
    protected val royalBlue by lazy { ContextCompat.getColor(itemView.context, R.color.royalBlue) }
    protected val royalBlueOpacity40 by lazy { ContextCompat.getColor(itemView.context, R.color.royalBlue_40) }
    /**
     * Read once at construction through colorGetter, so this holder keeps the value it got then.
     */
    val currencyChangedRed = colorGetter.currencyChangedRed
    val currencyChangeGreen = colorGetter.currencyChangeGreen
    val greyBaliHai = colorGetter.greyBaliHai
    protected val greyDarkBlue by lazy { ContextCompat.getColor(itemView.context, R.color.greyDarkBlue) }
    protected val statusActive by lazy { ContextCompat.getColor(itemView.context, R.color.statusActive) }
    protected val statusExecuted by lazy { ContextCompat.getColor(itemView.context, R.color.statusExecuted) }
    protected val statusRequested by lazy { ContextCompat.getColor(itemView.context, R.color.statusRequested) }
    protected val statusCancelled by lazy { ContextCompat.getColor(itemView.context, R.color.statusCancelled) }
    protected val statusActiveBackground by lazy { ContextCompat.getColor(itemView.context, R.color.statusActiveBackground) }
    protected val statusRequestedBackground by lazy { ContextCompat.getColor(itemView.context, R.color.statusRequestedBackground) }
    protected val statusCancelledBackground by lazy { ContextCompat.getColor(itemView.context, R.color.statusCancelledBackground) }
    protected val statusExecutedBackground by lazy { ContextCompat.getColor(itemView.context, R.color.statusExecutedBackground) }
    /**
     * Each holder builds one span per color on first access and returns that same instance on
     * every later read.
     */
    val blackFS by lazy { ForegroundColorSpan(black) }
    val black40FS by lazy { ForegroundColorSpan(blackOpacity40) }
    protected val blueFS by lazy { ForegroundColorSpan(royalBlue) }
    protected val blue40FS by lazy { ForegroundColorSpan(royalBlueOpacity40) }

    /**
     * Typed as nullable, so callers must handle a missing icon.
     */
    val iconArrowDown: Drawable? = drawableGetter.iconArrowDown
    val iconArrowUp: Drawable? = drawableGetter.iconArrowUp
}
