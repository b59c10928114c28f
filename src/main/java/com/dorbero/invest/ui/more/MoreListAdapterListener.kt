/*
 * Receives the MoreItem of the row the user tapped in MoreListAdapter.
 */
package com.dorbero.invest.ui.more

interface MoreListAdapterListener {
    fun onItemClick(moreItem: MoreItem)
}
