/*
 * A single callback for review requests, inherited by IInteractionListeners.
 */
package com.dorbero.invest.ui

interface OnReviewListener {
    fun onReviewRequested()
}
