package com.dorbero.invest.di.services.notifier

import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition

/**
 * Inline value class that gives a list of PortfolioPosition its own distinct type.
 */
@JvmInline
value class ASPortfolioPositions(val value: List<PortfolioPosition>)
