// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.data

import android.graphics.drawable.Drawable
import com.github.mikephil.charting.utils.Utils

class LineDataSet(values: List<Entry>, label: String) : DataSet<Entry>(values, label) {
    /** Line width; set in dp (at most 10), kept in pixels. */
    var lineWidth = Utils.convertDpToPixel(2.5f)
        set(value) {
            field = Utils.convertDpToPixel(value.coerceIn(0f, 10f))
        }

    /** Width of the highlight lines; set in dp, kept in pixels. */
    var highlightLineWidth = Utils.convertDpToPixel(0.5f)
        set(value) {
            field = Utils.convertDpToPixel(value)
        }

    /** Drawn under the line, down to the bottom of the chart, when filling is on. */
    var fillDrawable: Drawable? = null

    var isDrawFilledEnabled = false
        private set
    var isDrawCirclesEnabled = true
        private set
    var isVerticalHighlightIndicatorEnabled = true
        private set
    var isHorizontalHighlightIndicatorEnabled = true
        private set

    fun setDrawFilled(enabled: Boolean) {
        isDrawFilledEnabled = enabled
    }

    fun setDrawCircles(enabled: Boolean) {
        isDrawCirclesEnabled = enabled
    }

    fun setDrawVerticalHighlightIndicator(enabled: Boolean) {
        isVerticalHighlightIndicatorEnabled = enabled
    }

    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) {
        isHorizontalHighlightIndicatorEnabled = enabled
    }
}
