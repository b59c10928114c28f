/*
 * Describes how a day cell looks for each place it can have in a selection: outside it, inside it,
 * at its start, at its end or as a lone day. The private constructor limits subtypes to the nested
 * objects, so each state is one shared instance. Each object returns a background drawable, chosen
 * by grid column at the range edges, and a colour id.
 */
package com.dorbero.invest.ui.dialog.calendar.enities

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

abstract class QCalendarDayState private constructor() {

    abstract fun getBackground(context: Context, position: Int): Drawable?
    abstract fun getColorRes(): Int

    object OutOfRange : QCalendarDayState() {
        override fun getBackground(context: Context, position: Int) = null
        override fun getColorRes() = 2131099714
    }

    object InRange : QCalendarDayState() {
        override fun getBackground(context: Context, position: Int): Drawable? =
            when ((position + 1) % 7) {
                1 -> ContextCompat.getDrawable(context, 2131230868)
                0 -> ContextCompat.getDrawable(context, 2131230869)
                else -> ContextCompat.getDrawable(context, 2131230870)
            }

        override fun getColorRes() = 2131099707
    }

    object Start : QCalendarDayState() {
        override fun getBackground(context: Context, position: Int): Drawable? =
            when ((position + 1) % 7) {
                0 -> ContextCompat.getDrawable(
                    context,
                    2131230873
                )
                else -> ContextCompat.getDrawable(context, 2131230872)
            }

        override fun getColorRes() = 2131099712
    }

    object End : QCalendarDayState() {
        override fun getBackground(context: Context, position: Int): Drawable? =
            when ((position + 1) % 7) {
                // An end day in the first column takes its own drawable; every other column shares
                // one.
                1 -> ContextCompat.getDrawable(context, 2131230867)
                else -> ContextCompat.getDrawable(context, 2131230866)
            }

        override fun getColorRes() = 2131099712
    }

    object Single : QCalendarDayState() {
        override fun getBackground(context: Context, position: Int): Drawable? =
            ContextCompat.getDrawable(context, 2131230871)
        override fun getColorRes() =  2131099712
    }

}
