/*
 * Posts a trigger to the view model's mnpTimerTrigger on each invocation.
 */
package com.dorbero.invest.ui.instruction.withdrawal

class StartTimerForMnpAction(private val model: WithdrawalMoneyViewModel) : (Unit) -> kotlin.Unit {
    override fun invoke(it: Unit) {
        model.mnpTimerTrigger.postValue(Unit)
    }
}
