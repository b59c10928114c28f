/*
 * Starts a PDF request from the idea screen's button. It asks the view model for the PDF, disables
 * the clicked view against repeat presses, and shows and spins the progress loader.
 */
package com.dorbero.invest.ui.ideas.details

import android.view.View
import android.view.animation.Animation
import unnamed.VisibilityUtils
import unnamed.FragmentIdeaDetailsBinding

suspend fun IdeaDetailsFragment.pdfRequestImageOnClick(
    view: View,
    binding: FragmentIdeaDetailsBinding,
    displayStatusAnim: Animation?
) {
    viewModel.requestPDF()
    view.isEnabled = false
    VisibilityUtils.setVisible(binding.pdfProgressLoader, isVisible = true)
    binding.pdfProgressLoader.startAnimation(displayStatusAnim)
}
