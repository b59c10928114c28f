/*
 * Empty view model that passes null to the BaseGPBViewModel constructor.
 */
package com.dorbero.invest.ui.instrument

import com.dorbero.invest.ui.base.BaseGPBViewModel

class OffersViewModel protected constructor() : BaseGPBViewModel(null) {
}
