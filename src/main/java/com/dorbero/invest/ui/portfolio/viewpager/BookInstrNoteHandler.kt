/*
 * Posts the recipients list from an instruction-note answer to the holder kept in amountAccounts.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.solnerix.basekmmcore.quikmessages.inmessages.instructions.AnswerInstrNoteClientData

class BookInstrNoteHandler(private val viewModel: PortfolioInnerPagerViewModel) {

    suspend operator fun invoke(message: AnswerInstrNoteClientData) {
        with(viewModel) {
            amountAccounts.value.postValue(
                message.recipients.map {
                    it
                }
            )
        }
    }
}
