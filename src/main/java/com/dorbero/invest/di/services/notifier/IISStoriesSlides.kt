package com.dorbero.invest.di.services.notifier

import unnamed.StoriesSlides

/**
 * The wrapper gives StoriesSlides its own type, and equality delegates to the wrapped value.
 */
@JvmInline
value class IISStoriesSlides(val value: StoriesSlides)
