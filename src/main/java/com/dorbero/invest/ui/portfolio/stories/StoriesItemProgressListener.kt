/*
 * Drives a story page's progress bar from animator updates. An update of exactly 2400 advances the
 * holder to its next image and restarts progress. After the last image, it pauses the animator and
 * asks the listener for the next page.
 */
package com.dorbero.invest.ui.portfolio.stories

import android.animation.ValueAnimator
import android.widget.ProgressBar

internal class StoriesItemProgressListener(
    private val progressBar: ProgressBar,
    private val holder: StoriesItemViewHolder,
    private val listener: IStoriesListener
) : (ValueAnimator) -> Unit {
    override fun invoke(animator: ValueAnimator) {
        val progress = animator.animatedValue as Int
        progressBar.progress = progress
        if (progress == 2400) {
            holder.imageIndex++
            if (holder.imageIndex > holder.images.lastIndex) {
                holder.progressAnimator?.pause()
                listener.goToNextPage(holder.getPagePosition())
            } else {
                holder.startProgress(listener)
            }
        }
    }
}
