/*
 * Defines the database service for two databases, a general one and a GPB-specific one. Each has
 * an init method taking its driver factory and a clear method. The three storage properties are
 * nullable, and in GPBDatabaseService they stay null until initGPBSpecDatabase runs.
 */
package com.solnerix.gpbkmmcore.services.databaseservice

import com.solnerix.basekmmcore.databaseservice.IDatabaseService
import com.solnerix.gpbkmmcore.services.dbstorages.investideastorage.InvestIdeaDBStorage
import com.solnerix.gpbkmmcore.services.dbstorages.investinstrumentimagestorage.InvestInstrumentImageDBStorage
import com.solnerix.gpbkmmcore.services.dbstorages.investinstrumentstorage.InvestInstrumentDBStorage

import unnamed.GPBSpecDBDriverFactory
import unnamed.GeneralDBDriverFactory

interface IGPBDatabaseService: IDatabaseService {

    fun initGPBSpecDatabase(specDriverFactory: GPBSpecDBDriverFactory)
    fun initGeneralDatabase(generalDatabaseDriverFactory: GeneralDBDriverFactory)
    fun clearGeneralDatabase()
    fun clearGPBSpecDatabase()

    val ideasStorage: InvestIdeaDBStorage?
    val instrumentsStorage: InvestInstrumentDBStorage?
    val instrumentImagesStorage: InvestInstrumentImageDBStorage?
}
