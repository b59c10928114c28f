/*
 * Toolbar callbacks: button clicks, plus a title given as text or a resource.
 */
package com.dorbero.invest.ui.authorization

interface ToolbarInteractionListener {

    fun onNavigationClick()

    fun onHelpClick()

    fun onCloseClick()

    fun setTitle(title: String)

    fun setTitleRes(titleRes: Int)

    fun onMenuClick()
}
