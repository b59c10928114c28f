/*
 * Wraps a list of Portfolio in an inline value class, so the list carries a type of its own.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.Portfolio

@JvmInline
value class ISPortfolios(val portfolios: List<Portfolio>)
