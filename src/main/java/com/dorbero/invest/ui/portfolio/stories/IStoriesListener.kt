/*
 * Callbacks from story pages to their host: moving between pages, hint visibility, animator
 * handoff, opening an idea and closing.
 */
package com.dorbero.invest.ui.portfolio.stories

import android.animation.ValueAnimator

interface IStoriesListener {
    fun goToNextPage(position: Int)
    fun goToPreviousPage(position: Int)
    fun showPage(position: Int)
    fun hidePage(position: Int)
    fun getCurrentPage(): Int
    fun setAnimator(animator: ValueAnimator)
    fun showShowcaseIdea(ideaId: String)
    fun close()
}
