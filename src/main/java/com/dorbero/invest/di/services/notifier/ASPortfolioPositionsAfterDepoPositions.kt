package com.dorbero.invest.di.services.notifier

import com.solnerix.gpbkmmcore.services.account.positions.PortfolioPosition

/**
 * A second distinct inline type over a list of PortfolioPosition, separate from
 * ASPortfolioPositions.
 */
@JvmInline
value class ASPortfolioPositionsAfterDepoPositions(val value: List<PortfolioPosition>)
