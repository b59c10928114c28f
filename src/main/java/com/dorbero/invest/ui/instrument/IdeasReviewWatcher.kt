/*
 * Recomputes loadingLive for each item taken from viewModel.collectJob, and returns at once when
 * collectJob is null.
 */
package com.dorbero.invest.ui.instrument

class IdeasReviewWatcher(
    private val viewModel: InstrumentViewModel
  ) {
  suspend operator fun invoke() {
        val channel = viewModel.collectJob ?: return
        for (event in channel) {
            // True when any review answer or extra idea answer with status 1 has a nonzero
            // reviewsCount.
            viewModel.loadingLive.value =
                viewModel.reviewAnswers
                    .filter { rv -> rv.status == 1 }
                    .firstOrNull { rv -> rv.reviewsCount != 0 } != null ||
                    viewModel.extraIdeaAnswers
                        .filter { rv -> rv.status == 1 }
                        .firstOrNull { rv -> rv.reviewsCount != 0 } != null
        }
    }
}
