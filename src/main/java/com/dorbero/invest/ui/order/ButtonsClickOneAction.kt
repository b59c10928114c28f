/*
 * Switches the fragment to mode 1, refreshes cancel visibility, title and buttons in that order,
 * then sends screen event 29.
 */
package com.dorbero.invest.ui.order

import unnamed.ScreenEvent

@Suppress("FunctionName")
class ButtonsClickOneAction(private val fragment: OrderDetailsFragment) : () -> Unit {

    override fun invoke() {
        fragment.mode = 1
        fragment.updateCancelVisibility()
        fragment.updateTitle()
        fragment.updateButtons()
        ScreenEvent(29).send()
    }
}
