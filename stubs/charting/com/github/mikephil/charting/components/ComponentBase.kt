// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.utils.Utils

abstract class ComponentBase {
    var isEnabled = true
    var textColor = Color.BLACK
    /** Text size in pixels. */
    var textSize = Utils.convertDpToPixel(10f)
    var xOffset = Utils.convertDpToPixel(5f)
    var yOffset = Utils.convertDpToPixel(5f)
}
