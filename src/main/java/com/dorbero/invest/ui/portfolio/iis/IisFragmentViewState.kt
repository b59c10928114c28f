/*
 * Holds the client code whose portfolio the details screen displays.
 */
package com.dorbero.invest.ui.portfolio.iis

import com.solnerix.gpbkmmcore.services.account.ClientCode

data class IisFragmentViewState(
    val currentClientCode: ClientCode,
)
