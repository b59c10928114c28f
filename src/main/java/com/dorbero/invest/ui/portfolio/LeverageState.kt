/*
 * Two singleton states, each holding its own integer code constant.
 */
package com.dorbero.invest.ui.portfolio

sealed class LeverageState {
    object Show : LeverageState() {
        const val showCode = 1
    }
    object Hide : LeverageState() {
        const val hideCode = 0
    }
}
