/*
 * Callback reporting a tapped news item by its adapter position.
 */
package com.dorbero.invest.ui.news

interface NewsAdapterListener {
    fun onItemClick(position: Int)
}
