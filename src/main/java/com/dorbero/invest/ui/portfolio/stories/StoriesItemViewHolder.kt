package com.dorbero.invest.ui.portfolio.stories

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import unnamed.SummaryRowBinding

/**
 * One story page: its slides one after another, each for the item's duration, with the progress
 * bar running from 0 to 2400 (StoriesItemProgressListener moves on at 2400).
 */
class StoriesItemViewHolder(private val binding: SummaryRowBinding) :
    RecyclerView.ViewHolder(binding.root) {

    var imageIndex = 0
    var images: List<Bitmap> = emptyList()
    var progressAnimator: ValueAnimator? = null
    private var duration = 0L

    fun getPagePosition(): Int = bindingAdapterPosition

    /**
     * A page without slides shows the dialog's hint; only the current page runs its progress.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bind(item: StoriesItem, listener: IStoriesListener, forceImageUpdate: Boolean) {
        duration = item.duration
        if (forceImageUpdate) images = item.images
        imageIndex = 0
        progressAnimator?.cancel()
        binding.storiesProgress.progress = 0
        if (images.isEmpty()) {
            listener.showPage(getPagePosition())
            return
        }
        listener.hidePage(getPagePosition())
        binding.storiesImage.setImageBitmap(images[imageIndex])
        // Holding the page pauses the slide; a swipe cancels the touch and the dialog resumes the
        // animator once the pager settles. A tap on the left third goes back, on the right third
        // forward, in between it opens the story's idea.
        binding.storiesImage.setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> progressAnimator?.pause()
                MotionEvent.ACTION_UP -> {
                    progressAnimator?.resume()
                    when {
                        event.x < view.width / 3f -> {
                            if (imageIndex > 0) {
                                imageIndex--
                                startProgress(listener)
                            } else {
                                listener.goToPreviousPage(getPagePosition())
                            }
                        }
                        event.x > view.width * 2 / 3f -> {
                            imageIndex++
                            if (imageIndex > images.lastIndex) {
                                progressAnimator?.pause()
                                listener.goToNextPage(getPagePosition())
                            } else {
                                startProgress(listener)
                            }
                        }
                        else -> listener.showShowcaseIdea(item.ideaID)
                    }
                }
            }
            true
        }
        if (listener.getCurrentPage() == getPagePosition()) startProgress(listener)
    }

    fun startProgress(listener: IStoriesListener) {
        binding.storiesImage.setImageBitmap(images[imageIndex])
        progressAnimator?.cancel()
        val progressListener = StoriesItemProgressListener(binding.storiesProgress, this, listener)
        progressAnimator = ValueAnimator.ofInt(0, 2400).apply {
            duration = this@StoriesItemViewHolder.duration
            addUpdateListener { progressListener(it) }
            listener.setAnimator(this)
            start()
        }
    }
}
