// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.utils

class MPPointF @JvmOverloads constructor(@JvmField var x: Float = 0f, @JvmField var y: Float = 0f) {
    companion object {
        @JvmStatic
        fun getInstance(x: Float, y: Float) = MPPointF(x, y)
    }
}
