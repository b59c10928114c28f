// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which no registry here serves:
// only the members this app calls, with plain working behaviour.
package com.github.mikephil.charting.components

/** The chart's description label; this stand-in draws none, it only keeps the switch. */
class Description : ComponentBase()
