package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.Slide

/**
 * The wrapper gives the idea's slides their own type, and equality delegates to the wrapped value.
 */
@JvmInline
value class IISStoriesSlides(val value: Pair<String, List<Slide>>)
