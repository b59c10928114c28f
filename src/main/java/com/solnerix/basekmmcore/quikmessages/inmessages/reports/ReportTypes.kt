package com.solnerix.basekmmcore.quikmessages.inmessages.reports

/**
 Типы отчетов
 * */
object ReportTypes {
    /// Информация о сделках
    const val TRADES: Long = 0x00000012

    /// Информация о заявках
    const val INSTRUCTIONS: Long = 0x00000013
}
