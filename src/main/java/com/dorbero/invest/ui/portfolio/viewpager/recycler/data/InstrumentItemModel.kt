/*
 * Sealed parent that every portfolio row item in this package extends.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.data

sealed class InstrumentItemModel
