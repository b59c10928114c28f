/*
 * Adapts a two-argument function to Comparator; its result must be a Number.
 */
package com.dorbero.invest.ui.instrument

internal class FunctionComparator<T, TResult>(
    private val function: Function2<T, T, TResult>
) : Comparator<T> {
    override fun compare(a: T, b: T): Int = (function.invoke(a, b) as Number).toInt()
}
