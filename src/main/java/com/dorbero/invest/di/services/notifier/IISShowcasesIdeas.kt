/*
 * Wraps a list of InvestIdeasAnswer in an inline value class, so the type tells it apart from the
 * same-typed sibling wrappers.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

@JvmInline
value class IISShowcasesIdeas(val ideas: List<InvestIdeasAnswer>)
