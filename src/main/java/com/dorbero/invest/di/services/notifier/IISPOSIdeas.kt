/*
 * Wraps a list of InvestIdeasAnswer in an inline value class, so the type tells it apart from the
 * other wrappers of the same list type.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

@JvmInline
value class IISPOSIdeas(val ideas: List<InvestIdeasAnswer>)
