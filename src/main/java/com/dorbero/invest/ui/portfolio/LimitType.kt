/*
 * EmptyLimit, NullLimit and NormalLimit form a closed set of singleton cases.
 */
package com.dorbero.invest.ui.portfolio

sealed class LimitType {
    object EmptyLimit : LimitType()
    object NullLimit : LimitType()
    object NormalLimit : LimitType()
}
