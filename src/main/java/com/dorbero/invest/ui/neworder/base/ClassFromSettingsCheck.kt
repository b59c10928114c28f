/*
 * Returns true when the instrument's class code is in the settings' classesWithoutQMarginList; a
 * null instrument is checked as an empty code.
 */
package com.dorbero.invest.ui.neworder.base

class ClassFromSettingsCheck(
    private val viewModel: BaseNewOrderItemViewModel
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        val model = viewModel
        val excludedClasses = model.investSettings.settings.classesWithoutQMarginList
        val instrument = model.instrument
        return excludedClasses.contains(instrument?.ccode.orEmpty())
    }
}
