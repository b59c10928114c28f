/*
 * Converts between InvestInstrumentImage and its INVEST_INSTRUMENT_IMAGE row. Writing stores four
 * fields, but reading passes only ccode, scode and image to the constructor, so csCode does not
 * come back from the database.
 */
package com.solnerix.gpbkmmcore.services.dbstorages.investinstrumentimagestorage

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrumentImage
import com.solnerix.gpbkmmcore.INVEST_INSTRUMENT_IMAGE

internal fun InvestInstrumentImage.protocolToDB(): INVEST_INSTRUMENT_IMAGE = INVEST_INSTRUMENT_IMAGE(
    this.csCode,
    this.classcode,
    this.seccode,
    this.image
)

internal fun INVEST_INSTRUMENT_IMAGE.convertDBToProtocol(): InvestInstrumentImage =
    InvestInstrumentImage(
        this.ccode,
        this.scode,
        this.image
    )
