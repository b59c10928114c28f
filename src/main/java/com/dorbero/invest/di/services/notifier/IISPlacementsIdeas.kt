/*
 * Wraps a list of InvestIdeasAnswer in an inline value class, so the type tells it apart from the
 * sibling wrappers of the same list.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

@JvmInline
value class IISPlacementsIdeas(val ideas: List<InvestIdeasAnswer>)
