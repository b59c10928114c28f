// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.highlight

/** A highlighted point: its values, the data set it belongs to and where it is drawn. */
class Highlight(val x: Float, val y: Float, val dataSetIndex: Int) {
    var drawX = 0f
    var drawY = 0f
}
