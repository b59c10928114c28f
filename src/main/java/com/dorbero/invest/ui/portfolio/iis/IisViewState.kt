/*
 * Holds the client code and an optional header item for the Iis portfolio view.
 */
package com.dorbero.invest.ui.portfolio.iis

import com.solnerix.gpbkmmcore.services.account.ClientCode
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem

data class IisViewState(
    val clientCode: ClientCode,
    val headerItem: HeaderItem?,
)
