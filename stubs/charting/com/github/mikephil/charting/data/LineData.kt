// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.data

class LineData(dataSets: List<LineDataSet>) {
    val dataSets: MutableList<LineDataSet> = dataSets.toMutableList()
}
