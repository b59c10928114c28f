/*
 * Closed set of three singleton header states for exhaustive when checks.
 */
package com.dorbero.invest.ui.portfolio

sealed class HeaderState {
    object Collapsed : HeaderState()
    object Expanded : HeaderState()
    object TabsOnly : HeaderState()
}
