/*
 * Clears the recipient list and then posts a trigger to amountAccsTimerTrigger.
 */
package com.dorbero.invest.ui.instruction.withdrawal

class StartTimerForAmountAccsAction(private val model: WithdrawalMoneyViewModel) :
    (Unit) -> kotlin.Unit {
    override fun invoke(it: Unit) {
        model.recipients.postValue(emptyList())
        model.amountAccsTimerTrigger.postValue(Unit)
    }
}
