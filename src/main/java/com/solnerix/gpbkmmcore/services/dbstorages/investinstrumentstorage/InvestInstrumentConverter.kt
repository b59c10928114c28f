/*
 * Maps InvestInstrument to and from its INVEST_INSTRUMENT row field by field in the same order,
 * with two exceptions. csCode is written but not read back. The hash is stored as decimal text and
 * parsed again with toULong, so "42" returns 42 and text that is not an unsigned number throws.
 */
package com.solnerix.gpbkmmcore.services.dbstorages.investinstrumentstorage

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrument
import com.solnerix.gpbkmmcore.INVEST_INSTRUMENT

internal fun InvestInstrument.protocolToDB(): INVEST_INSTRUMENT = INVEST_INSTRUMENT(
    this.csCode,
    this.num,
    this.color,
    this.analitika,
    this.priority,
    this.classCode,
    this.secCode,
    this.extDesc,
    this.fullDesc,
    this.fullDescHTML,
    this.hash.toString()
)

internal fun INVEST_INSTRUMENT.convertDBToProtocol(): InvestInstrument = InvestInstrument(
    this.num,
    this.color,
    this.analitika,
    this.priority,
    this.classCode,
    this.secCode,
    this.extDesc,
    this.fullDesc,
    this.fullDescHTML,
    this.hash.toULong()
)
