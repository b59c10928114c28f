/*
 * Receives showcase events: a tapped idea, and the new expanded state after each title tap.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

interface PortfolioShowcaseListener {

    fun onIdeaClick(idea: InvestIdeasAnswer)
    fun setSlidesVisible(visible: Boolean)
}
