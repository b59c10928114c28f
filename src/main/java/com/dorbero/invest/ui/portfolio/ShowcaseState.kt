/*
 * A closed set of three showcase modes; only HideGroup carries a constant.
 */
package com.dorbero.invest.ui.portfolio

sealed class ShowcaseState {
    object ShowGroup : ShowcaseState()
    object TitleOnly : ShowcaseState()

    object HideGroup : ShowcaseState() {
        const val value = 0
    }
}
