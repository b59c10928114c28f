package com.dorbero.invest.ui.portfolio

/**
 * Two-state toggle; a `when` over it is exhaustive without else.
 */
sealed class LeverageState {
    object Show : LeverageState()
    object Hide : LeverageState()
}
