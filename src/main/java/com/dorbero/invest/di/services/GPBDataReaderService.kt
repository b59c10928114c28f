/*
 * Configures the base data reader for this app. It passes the storage, database and coroutine
 * services, the priority table and the logging flag to the base reader, and supplies its own
 * parser.
 */
package com.dorbero.invest.di.services

import com.solnerix.basekmmcore.JsonParser
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.datareaderservice.DataReaderService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.solnerix.gpbkmmcore.services.jsonparser.GPBJsonParser

/**
 * Maps integer codes to priority 1 or 2. It is handed to the base reader unchanged, and the base
 * reader decides what the codes and levels mean.
 */
val priorityMap = hashMapOf<Int, Int>(
    21061 to 1,
    21060 to 1,
    21067 to 1,
    21017 to 1,
    21018 to 1,
    21000 to 2,
    26000 to 2,
    21022 to 2,
)



class GPBDataReaderService(
    storageService: IStorageService,
    databaseService: IGPBDatabaseService,
    ccs: ICoroutineContextService,
    needLog: Boolean
) : DataReaderService<IGPBDatabaseService>(
    storageService,
    databaseService,
    null,
    ccs,
    priorityMap,
    needLog
) {
    // One parser is created per reader and returned on every getJsonParser call.
    private val gpbJsonParser: JsonParser = GPBJsonParser()

    override fun getJsonParser(): JsonParser = gpbJsonParser
}
