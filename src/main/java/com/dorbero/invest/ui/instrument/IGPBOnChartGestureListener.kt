package com.dorbero.invest.ui.instrument

import com.github.mikephil.charting.listener.OnChartGestureListener

/**
 * Adds no members of its own. It only gives OnChartGestureListener a name in this package.
 */
interface IGPBOnChartGestureListener : OnChartGestureListener
