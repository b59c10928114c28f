/*
 * Wraps a single InvestIdeasAnswer in an inline value class, unlike the neighbouring wrappers that
 * hold lists of them.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

@JvmInline
value class IISShowcaseIdea(val value: InvestIdeasAnswer)
