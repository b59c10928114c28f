package com.dorbero.invest.ui.instrument

import unnamed.ChartGestureListener

/**
 * Adds no members of its own. It only gives ChartGestureListener a name in this package.
 */
interface IGPBOnChartGestureListener : ChartGestureListener
