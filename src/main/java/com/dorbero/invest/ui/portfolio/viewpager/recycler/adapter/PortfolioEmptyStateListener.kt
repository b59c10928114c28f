package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

interface PortfolioEmptyStateListener {

    /**
     * PortfolioEmptyStateAdapter passes the item's imageId here, not an adapter position.
     */
    fun onActionClicked(position: Int)

}
