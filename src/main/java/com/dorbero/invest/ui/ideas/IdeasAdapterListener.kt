/*
 * Callback through which idea rows report a tap with the idea id.
 */
package com.dorbero.invest.ui.ideas

interface IdeasAdapterListener {
    fun onIdeaClick(id: String)
}
