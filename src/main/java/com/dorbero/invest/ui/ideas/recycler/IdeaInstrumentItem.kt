/*
 * One instrument row; indentLevel is a body property, so equality ignores it.
 */
package com.dorbero.invest.ui.ideas.recycler

import android.graphics.Bitmap

data class IdeaInstrumentItem(
    val ccode: String,
    val scode: String,
    val name: String,
    val icon: Bitmap?
) {
    var indentLevel: Int = 10
}
